package com.solbelor.bannerad.moregames.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

	public static void unZip(String strZipName, String targetDir) {
        try {
            FileInputStream fis=new FileInputStream(strZipName);
            ZipInputStream zis=new ZipInputStream(new BufferedInputStream(fis));    
            ZipEntry zipEntry=null;
            while((zipEntry=zis.getNextEntry())!= null)
            {    
            	try
            	{
	                byte[] data=new byte[BUFFER];
	                String strEntry=zipEntry.getName();
	                File entryFile=new File(targetDir+strEntry);
	                if(!isInsideDir(new File(targetDir), entryFile))
	                    continue;
	                File entryDir=new File(entryFile.getParent());    
	                if(!entryDir.exists())
	                    entryDir.mkdirs();
	                FileOutputStream fos=new FileOutputStream(entryFile);
	                BufferedOutputStream dest=new BufferedOutputStream(fos,BUFFER);    
	                int count=0;    
	                while((count=zis.read(data,0,BUFFER))!=-1)
	                {
	                    dest.write(data,0,count);        
	                }
	                dest.flush();
	                dest.close();
            	}
            	catch(Exception e){
            		e.printStackTrace();
            	}
            }    
            zis.close();  
        } catch (Exception e) {
        	e.printStackTrace();
        }    
    }    
	private static int BUFFER=4096;

	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		if (!dirPath.endsWith(File.separator))
			dirPath += File.separator;
		return file.getCanonicalPath().startsWith(dirPath);
	}


}
