/*
 * Checks that Cnote.calnum fills imagenum, videonum and voisenum from the "|#" type list.
 */
package com.cyrivio.administrator.QuickMemo;

import static org.junit.Assert.assertEquals;

import com.cyrivio.administrator.QuickMemo.master.Cnote;

import org.junit.Test;

/** The attachment counts that cards and the editor show come from the "|#" type list. */
public class NoteRulesTest {

    private static int[] counts(String types) {
        Cnote note = new Cnote(1);
        note.note_IVMtype = types;
        note.calnum();
        return new int[]{note.imagenum, note.videonum, note.voisenum};
    }

    @Test
    public void calnumCountsEachKindOfAttachment() {
        // Types 1 to 6 give two of each kind, so each kind covers two type codes.
        assertEquals("[2, 2, 2]", java.util.Arrays.toString(counts("1|#2|#3|#4|#5|#6")));
        // Type "0" is not counted, so only the "1" counts as an image.
        assertEquals("[1, 0, 0]", java.util.Arrays.toString(counts("0|#1")));
        // An empty list gives all zeros.
        assertEquals("[0, 0, 0]", java.util.Arrays.toString(counts("")));
    }
}
