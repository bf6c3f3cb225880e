package com.telreza.common;

import com.telreza.game.GameClientActivity;

import java.io.File;

/**
 * Static entry points that forward to GameClientActivity.self, so that field must be set before
 * any method here is called.
 */
public class JNICommon 
{
	public static void exit()
	{
		GameClientActivity.self.requestExit();
	}

	/*
	 * 创建一个输入框 参数说明 int aId 要操作的输入框ID String aText 输入框的文字
	 * int aType 输入框的样式 int aLimit 输入长度限制
	 */
	public static void newTextEdit(int aId, String aText, int aType, int aLimit) 
	{
		GameClientActivity.self.requestNewEditor(aId, aText, aType, aLimit);
	}

	/* 删除输入框 参数说明 int aId 要删除的输入框ID */
	public static void RemoveTextEdit(int aId) 
	{
		GameClientActivity.self.removeEdit(aId);
	}

	public static void SetEditTextLength(int aId, int aLength) 
	{
		GameClientActivity.self.setEditTextLength(aId, aLength);
	}

	/* 设置对应ID的输入框坐标尺寸 参数说明 int aId 要操作的输入框ID int x,y,w,h输入框的左上坐标和宽高值 */
	public static void setEditRect(int aId, int x, int y, int w, int h) 
	{
		GameClientActivity.self.requestEditRect(aId, x, y, w, h);
	}

	/* 隐藏对应ID的输入框 参数说明 int aId 要操作的输入框ID */
	public static void hideEdit(int aId) 
	{
		GameClientActivity.self.requestEditHide(aId);
	}

	public static void showEdit(int aId) 
	{
		GameClientActivity.self.requestEditShow(aId);
	}

	/* 返回指定ID输入框中的文本内容 参数说明 int aId 要操作的输入框ID */
	public static String GetEditText(int aId) 
	{
		return GameClientActivity.self.getEditText(aId);
	}

	/* 为输入框指定ID输入框设置输入框文本内容 参数说明 int aId 要操作的输入框ID String aText 要设置的文本内容。 */
	public static void SetEditText(int aId, String aText) 
	{
		GameClientActivity.self.setEditText(aId, aText);
	}

	/* 获取手机的国际移动设备识别码《IMEI》号 */
	public static String GetIMEI() 
	{
		return GameClientActivity.self.getIMEI();
	}
	
	/* 安装APK */
	public static void InstallApp(String aAppPath)
	{
		GameClientActivity.self.InstallApk(aAppPath);
	}
	
	/* 删除特定目录下的APK文件 */
	public static void DeleteFiles(String aDirectory)
	{
		File f = new File(aDirectory);
		// list() returns null when the path is not a readable directory, and then nothing is
		// deleted.
		String[] fileList = f.list();
		if (fileList == null) {
			return;
		}
		
		for(int i=0;i<fileList.length;i++){
			// This matches ".apk" anywhere in the name, so "a.apk.bak" is deleted too.
			// Subdirectories are not entered.
			if (fileList[i].indexOf(".apk")!=-1){
		    File file = new File(f, fileList[i]);
		    if(file.exists()){
		    	file.delete();
		    }
			}
		}
	    
	}
	
	/* 新建目录 */
	public static void MakeDirectory(String aPath)
	{
		File file = new File(aPath);
		if (!file.exists()){
			// mkdir creates only the last path element. If a parent is missing it returns false,
			// and that result is ignored.
			file.mkdir();
		}
		return;
	}
}
