package com.drabelix.app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 * 
 */
public class FileUtil {

	/**
	 * 将数据写入文件。若文件存在，则覆盖。
	 * 
	 * @param file 需要写入的文件
	 * @param data 需要写入的数据
	 * @throws IOException 写入文件时异常
	 */
	public static void writeBytes(File file, byte[] data) throws IOException {
		writeBytes(file, data, false);
	}

	/**
	 * 将数据写入文件，若append为true且文件存在，则追加到文件结尾。
	 * 
	 * @param file 需要写入的文件
	 * @param data 需要写入的数据
	 * @param append 表示是否需要使用追加的方式写入数据
	 * @throws IOException 写入文件时异常
	 */
	public static void writeBytes(File file, byte[] data, boolean append) throws IOException {
		// Without append an existing file is truncated; if opening fails there is no stream to
		// close.
		FileOutputStream outputStream = new FileOutputStream(file, append);
		try {
			outputStream.write(data);
		} finally {
			outputStream.close();
		}
	}

}
