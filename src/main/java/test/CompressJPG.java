/*
 * Re-encodes a JPEG file as another JPEG at an explicit quality, using the first image writer
 * ImageIO offers for the "jpg" suffix. main runs it on a fixed path and writes next to the source
 * with ".jpg" appended. compress reports I/O failures by printing the stack trace instead of
 * throwing.
 */
package test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;

public class CompressJPG {
	
	public static void main(String[] args) {
		
		String path = "e:\\erdai.jpg";
		CompressJPG cj = new CompressJPG();
		// Appending the suffix gives a separate target, so the source file is kept.
		cj.compress(path, path+".jpg");
		
		System.out.println("Finished");
	}
	
	public void compress(String filePath, String targetPath) {
	       try {
	           File f = new File(filePath);
	           File f2 = new File(targetPath);
	           BufferedImage bi = ImageIO.read(f);
	           Iterator iter = ImageIO.getImageWritersBySuffix("jpg");
	           // If no JPEG writer is available, nothing is written and no error is reported.
	           if (iter.hasNext()) {
               			FileImageOutputStream out = new FileImageOutputStream(f2);
               			try {
               			ImageWriter writer = (ImageWriter) iter.next();
               			ImageWriteParam iwp = writer.getDefaultWriteParam();
               			// Explicit mode must be set before setCompressionQuality is accepted; in
               			// the default mode that call throws IllegalStateException.
               			iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
               			// Values near 1 favour image quality over file size.
               			iwp.setCompressionQuality(0.99f); // a float between 0 and 1
               			writer.setOutput(out);
               			// Passes no thumbnails and no metadata, so the source's metadata is not
               			// carried into the output.
               			IIOImage iii = new IIOImage(bi, null, null);
               			// Null stream metadata lets the writer use its defaults.
               			writer.write(null, iii, iwp);
               			// The writer is disposed first, then the stream is flushed; it is closed
               			// in the finally block, since the writer leaves closing the stream to the caller.
               			writer.dispose();
						out.flush();
               			} finally {
						out.close();
               			}
	           }
	        } catch (FileNotFoundException e) {
		           e.printStackTrace();
		       } catch (IOException e) {
		              e.printStackTrace();
		      } 
	   } //compress
}
