/*
 * Static helper for one SQLite database at a fixed file path, reached through the static sld
 * handle. Each operation opens or creates the database, runs one SQL string and closes it again,
 * so callers need no setup. Errors are printed and swallowed. The init methods create the notes,
 * plans and CMastermenu tables, and insertNote builds an insert for one note.
 */
package com.cyrivio.administrator.QuickMemo.assist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyrivio.administrator.QuickMemo.master.Cmymenunote;

import java.util.Calendar;
import java.util.Vector;

public class SQLiteUtil {
	
	/**
	 * Set by createOrOpenDatabase and closed again at the end of every operation.
	 */
	static SQLiteDatabase sld;

	public static void createOrOpenDatabase() {
		try{
			// CREATE_IF_NECESSARY creates the file on first use; if opening fails, sld keeps its
			// previous value.
			sld = SQLiteDatabase.openDatabase("/data/data/com.cyrivio.administrator.PetSpriteWeather.assist/perspritenotedb",
					null, SQLiteDatabase.CREATE_IF_NECESSARY);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void closeDatabase()
	{
		try
		{
			sld.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs a DDL string; insert, delete and update repeat the same open, execute and close
	 * sequence.
	 */
	public static void createTable(String sql)
	{
		createOrOpenDatabase();
		try
		{
			sld.execSQL(sql);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		closeDatabase();
	}
	public static void insert(String sql)
	{
		createOrOpenDatabase();
		try
		{
			sld.execSQL(sql);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		closeDatabase();
	}
	public static void delete(String sql)
	{
		createOrOpenDatabase();
		try
		{
			sld.execSQL(sql);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		closeDatabase();
	}
	public static void update(String sql)
	{
		createOrOpenDatabase();
		try{
			sld.execSQL(sql);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		closeDatabase();
	}
	/**
	 * Returns every row as a vector of column strings in column order, with SQL NULL cells as
	 * null; a failing statement gives an empty or partial result instead of an exception.
	 */
	public static Vector<Vector<String>> query(String sql)
	{
		createOrOpenDatabase();
		Vector<Vector<String>> data = new Vector<Vector<String>>();
		try
		{
			Cursor sql_return=sld.rawQuery(sql, new String[]{});
			while(sql_return.moveToNext())
			{
				Vector<String> v=new Vector<String>();
				int columncount=sql_return.getColumnCount();

				for(int i=0;i<columncount;i++)
				{
					v.add(sql_return.getString(i));

				}
				data.add(v);
			}
			sql_return.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		closeDatabase();

		return data;

	}
	/**
	 * Same as query, but reads each column through getInt, for result sets expected to hold
	 * integers.
	 */
	public static Vector<Vector<Integer>> queryint(String sql)
	{
		createOrOpenDatabase();
		Vector<Vector<Integer>> data = new Vector<Vector<Integer>>();
		try
		{
			Cursor sql_return=sld.rawQuery(sql, new String[]{});
			while(sql_return.moveToNext())
			{
				Vector<Integer> v=new Vector<Integer>();
				int columncount=sql_return.getColumnCount();

				for(int i=0;i<columncount;i++)
				{
					v.add(sql_return.getInt(i));

				}
				data.add(v);
			}
			sql_return.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		closeDatabase();

		return data;
	}


	/**
	 * This and initNotebase1 both create a table named notes with if not exists, so whichever runs
	 * first fixes its columns and the other does nothing.
	 */
	public static void initNotebase()
	{
		String str="create table if not exists notes("
				+"noteID int(4),"
				+"week int(4)"
				+");";
		createTable(str);
	}
	public static void initNotebase1()
	{
		String str="create table if not exists notes("
				+"noteID integer,week integer,year integer,month integer,day integer,hour integer,minute integer,pagenum integer,notetext text,"
				+"path1 text,path2 text,path3 text,path4 text,path5 text,path6 text"
				+");";
		createTable(str);
	}
	public static void initPlanbase()
	{
		String str ="create table if not exists plans("
				+"planID integer,planweek integer,planyear integer,planmonth integer,planday integer,planhour integer,planminute integer,plantest text"
				+");";
		createTable(str);
	}
	public static void initCMastermenubase()
	{
		String str ="create table if not exists CMastermenu("
				+"masterID integer,petsprite_level integer,note_num integer,plan_num integer,plan_year integer,plan_month integer,plan_day integer,"
				+"plan_hour integer,plan_minute integer,plan_week integer,isimageable integer,isvideoable integer,note_page_num integer,isbellable integer"
				+");";
		createTable(str);
	}
	/**
	 * Writes only noteID, week, year, month, day and notetext from the note object; the other
	 * notes columns stay NULL.
	 */
	public static void insertNote(Cmymenunote notes)
	{
		Calendar cd=Calendar.getInstance();
		String strnoteID=String.valueOf(notes.note_ID);
		int noteweek=notes.note_week;

		cd.get(Calendar.YEAR);
		int notemonth=cd.get(Calendar.MONTH);

		cd.get(Calendar.DATE);
		cd.get(Calendar.DAY_OF_WEEK);
		cd.get(Calendar.HOUR_OF_DAY);
		cd.get(Calendar.MINUTE);
		cd.get(Calendar.SECOND);
		String notetext=notes.note_text.toString();
		String note_month=null;
		if((notemonth+1)<10)
			note_month="0"+String.valueOf(notemonth+1);else
			note_month=String.valueOf(notemonth+1);

		// 单引号转义，避免破坏SQL语句
		String strinsert="insert into notes(noteID,week,year,month,day,notetext) values("
				+strnoteID+","+noteweek+","+notes.note_year+","+notes.note_month+","+notes.note_day+",'"+notetext.replace("'", "''")+"');";

		// Single quotes in notetext are doubled, so "it's" goes into the SQL as "it''s" and is
		// stored as "it's".
		insert(strinsert);
	}
}
