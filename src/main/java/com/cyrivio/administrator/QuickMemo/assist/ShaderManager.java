/*
 * Loads and compiles the shader pairs named in shaderName, keeping source text and program IDs in
 * parallel static arrays indexed by row. Row 4 goes through its own load and compile methods,
 * apart from rows 0 to 3. For each group, loading must come before compiling, and each getter
 * returns 0 until its row is compiled.
 */
package com.cyrivio.administrator.QuickMemo.assist;

import android.content.res.Resources;

public class ShaderManager {
	
	/**
	 * The loops stop at length-1 and the single-row methods hard-code index 4, so the separately
	 * handled pair must stay the last row.
	 */
	final static String[][] shaderName=
	{
		{"vertex_tex_only.sh","frag_tex_only.sh"},//只有纹理的脚本文件
		{"vertex_tex_water.sh","frag_tex_water.sh"},//带水波纹理的脚本文件
		{"vertex.sh","frag.sh"},//光照
		{"vertex_map.sh","frag_map.sh"},
		{"vertex_alpha.sh","frag_alpha.sh"},
	};
	
	static String[] mVertexShader=new String[shaderName.length];
	static String[] mFragmentShader=new String[shaderName.length];
	
	//保存mProgram的id
	static int[] program=new int[shaderName.length];
	public static void loadFirstViewCodeFromFile(Resources r)
	{//只加载最后一条
		mVertexShader[4]=ShaderUtil.loadFromAssetsFile(shaderName[4][0], r);
         mFragmentShader[4]=ShaderUtil.loadFromAssetsFile(shaderName[4][1], r);
	}
	public static void loadCodeFromFile(Resources r)
	{//除最后一条以外的加载
		for(int i=0;i<shaderName.length-1;i++)
		{
			mVertexShader[i]=ShaderUtil.loadFromAssetsFile(shaderName[i][0], r);
	         mFragmentShader[i]=ShaderUtil.loadFromAssetsFile(shaderName[i][1], r);
		}
	}
	
	public static void compileFirstViewShader()
	{
		program[4] = ShaderUtil.createProgram(mVertexShader[4],mFragmentShader[4]);
	}
	
	public static void compileShader()
	{//除最后一条以外的编译
		for(int i=0;i<shaderName.length-1;i++)
		{
			 program[i] = ShaderUtil.createProgram(mVertexShader[i],mFragmentShader[i]);	
		}		
	}
	
	public static int getFirstViewShaderProgram() {
		return program[4];
	}
	public static int getOnlyTextureShaderProgram() {
		return program[0];
	}
	
	public static int getWaterTextureShaderProgram() {
		return program[1];
	}
	
	public static int getLightTextureShaderProgram() {
		return program[2];
	}
	
	public static int getMapLightTextureShaderProgram() {
		return program[3];
	}
	
	/**
	 * Returns the same program as getFirstViewShaderProgram.
	 */
	public static int getAlphaTextureShaderProgram() {
		return program[4];
	}	
}
