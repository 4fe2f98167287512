/*
 * Extracts every entry of a zip file into a target directory. Each file is streamed in 4096-byte
 * chunks, and entries whose resolved path falls outside that directory are skipped.
 */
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

	public static void unZip(String strZipName, String targetDir) throws IOException {
        try (ZipInputStream zis=new ZipInputStream(new BufferedInputStream(new FileInputStream(strZipName)))) {
            ZipEntry zipEntry=null;
            while((zipEntry=zis.getNextEntry())!= null)
            {    
                byte[] data=new byte[BUFFER];
                String strEntry=zipEntry.getName();
                // targetDir is joined by plain concatenation, so it must end with a separator;
                // "/a/b/" + "x.html" gives /a/b/x.html.
                File entryFile=new File(targetDir+strEntry);
                // Skips names such as ../../x that would land outside targetDir once resolved.
                if(!isInsideDir(new File(targetDir), entryFile))
                    continue;
                if(zipEntry.isDirectory())
                {
                    entryFile.mkdirs();
                    continue;
                }
                // Parent folders are made here because a zip may list a file before its directory
                // entry, or without one.
                File entryDir=new File(entryFile.getParent());    
                if(!entryDir.exists())
                    entryDir.mkdirs();
                try (BufferedOutputStream dest=new BufferedOutputStream(new FileOutputStream(entryFile),BUFFER))
                {
                    int count=0;    
                    // zis.read returns -1 at the end of the current entry, not at the end of the
                    // whole archive.
                    while((count=zis.read(data,0,BUFFER))!=-1)
                    {
                        dest.write(data,0,count);        
                    }
                }
            }    
        }    
    }    
	private static int BUFFER=4096;

	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		// The trailing separator stops a sibling such as /a/bc from passing as inside /a/b.
		if (!dirPath.endsWith(File.separator))
			dirPath += File.separator;
		return file.getCanonicalPath().startsWith(dirPath);
	}


}
