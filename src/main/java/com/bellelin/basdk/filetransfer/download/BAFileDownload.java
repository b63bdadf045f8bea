/*
 * Downloads one attachment over a socket: it checks the connection, asks the server for file info,
 * and decides from the local file whether to fetch anything. If it must fetch, it requests data
 * from an offset and appends each matching block until the file is complete. An attachment of type
 * 1 is fetched as its path plus .zip, unzipped into the path, and the archive deleted. Every
 * outcome goes to the one listener set by setDldListener, and both success and failure close the
 * socket. stopDownload, or the DownloadStopFlag polled between responses, ends the transfer early.
 */
package com.bellelin.basdk.filetransfer.download;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.cmd.request.BARequestFGT;
import com.bellelin.basdk.cmd.request.BARequestFOK;
import com.bellelin.basdk.cmd.request.BARequestFST;
import com.bellelin.basdk.cmd.request.param.BAParamsFGT;
import com.bellelin.basdk.cmd.request.param.BAParamsFOK;
import com.bellelin.basdk.cmd.request.param.BAParamsFST;
import com.bellelin.basdk.cmd.response.BAResponse;
import com.bellelin.basdk.cmd.response.BAResponseFDD;
import com.bellelin.basdk.cmd.response.BAResponseFIF;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.filetransfer.BAFileInfo;
import com.bellelin.basdk.filetransfer.BAFileNetworkUtil;
import com.bellelin.basdk.manager.BASocketExManager;
import com.bellelin.basdk.utilites.BALog;
import com.bellelin.basdk.utilites.BAUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class BAFileDownload implements BIFileDldListener {

	public static final String TAG = "BAFileDownload";
	/**
	 * Set by stopDownload and checked in the response callback together with the shared stop flag.
	 */
	public boolean isExit = false;
	private BIFileDldListener listener;
	private BASocketExManager network = new BASocketExManager();
	private BAFileInfo fileInfo;
	private DownloadStopFlag flag;
	private BAAttach attach;
	/**
	 * These negative codes are this class's own; a nonzero server fstatus is passed on as the
	 * error instead.
	 */
	public static final int ERR_CONNECT_FAILED = -1;
	public static final int ERR_FILE_NOT_EXIST = -2;
	public static final int ERR_DLD_EXCEPTION = -3;
	public static final int ERR_NETWORK_ERROR = -4;
	public static final int ERR_FOLDER_DECOMPRESSION_FAILED = -5;
	public static final String FOLDER_ZIP_EXT = ".zip";

	public BAFileDownload(BAAttach attach) {
		this.attach = attach;
	}

	public void setDldListener(BIFileDldListener listener) {
		this.listener = listener;
	}

	public void setStopFlag(DownloadStopFlag flag) {
		this.flag = flag;
	}

	public void startDownload() {
		// 连接socket
		if (!BAFileNetworkUtil.checkConnection(network)) {
			onDownloadFailed(attach, ERR_CONNECT_FAILED);
		} else {
			try {
				this.fileInfo = checkFileFromServer(attach.getId(), network);
				if (fileInfo == null) {
					// Missing file info is turned into an exception so it takes the same
					// ERR_DLD_EXCEPTION path as any other error below.
					throw new NullPointerException();
				}
				startGetData();
			} catch (Exception e) {
				BALog.e(TAG, "startDownload", e);
				onDownloadFailed(attach, ERR_DLD_EXCEPTION);
			}
		}

	}

	/**
	 * 在服务器上查找文件大小和MD5值等关键信息
	 * 
	 * @param fguid
	 * @param network
	 * @return 服务器未返回文件信息时为null
	 * @throws Exception
	 */
	private static BAFileInfo checkFileFromServer(String fguid,
			BASocketExManager network) throws Exception {
		BAParamsFGT param = new BAParamsFGT();
		param.setFguid(fguid);
		param.setSsid(BAIM.getInstance().getLoginInfo().getSSID());
		BARequestFGT fgt = new BARequestFGT(param);

		BAResponse res = network.getSingleResponse(fgt);
		// Only a reply with code 630 is parsed as file info; any other reply gives null.
		if (res.getCmdCode() == 630) {
			BAResponseFIF finfo = new BAResponseFIF(res);
			return finfo.getFileInfo();
		}
		return null;
	}

	/**
	 * 手动停止下载
	 */
	public void stopDownload() {
		isExit = true;
		if (network != null) {
			network.closeSocketEx();
		}
	}

	private void startGetData() throws Exception {
		if (fileInfo == null) {
			onDownloadFailed(attach, ERR_DLD_EXCEPTION);
			return;
		}
		if (fileInfo.getFstatus() == 0) {
			// 非服务器异常情况
			long localPointer = checkLocalFile(fileInfo.getFmd5(), attach);
			// -1 means a local file with the same name and MD5 already exists, so no data is
			// requested at all.
			if (localPointer == -1) {
				// 本地已存在同一文件
				onDownloadOk(attach);
			} else {
				// 断点续传
				BAParamsFST param = new BAParamsFST();
				param.setFguid(attach.getId());
				// checkLocalFile returns only 0 or -1, so this branch requests data from offset 0.
				param.setFpointer(localPointer);
				param.setFguid(attach.getId());
				param.setSsid(BAIM.getInstance().getLoginInfo().getSSID());
				BARequestFST fst = new BARequestFST(param);

				String path = attach.getPath();
				// Folder attachments arrive as a zip written beside the target path, matching the
				// path checkLocalFile prepared.
				if (attach.getType() == 1) {
					path = path + FOLDER_ZIP_EXT;
				}
				fileInfo.newOutPut(new File(path));
				network.getResponse(fst, new BASocketExManager.CmdResponseListener() {

					@Override
					public boolean onResponse(BAResponse res) throws Exception {
						boolean stop = false;
						// Only code 625 blocks carrying this attachment's id are written; a block
						// for another id returns false at once and skips the stop check.
						if (res.getCmdCode() == 625) {
							BAResponseFDD fdd = new BAResponseFDD(res);
							if (fdd.getData() != null
									&& fdd.getData().getFguid()
											.equalsIgnoreCase(attach.getId())) {
								fileInfo.writeOutPut(fdd.getData()
										.getBlockData());
								onDownloading(attach, fileInfo.getPercent());
								if (fileInfo.isComplete()) {
									// The acknowledgement is sent before unzipping, so the server
									// is told the transfer finished even if extraction then fails.
									sendFOK();
									if (attach.getType() == 1) {
										// 如果文件为压缩类型则解压文件
										String zipPath = attach.getPath()
												+ FOLDER_ZIP_EXT;
										if (unZipping(attach.getPath(), zipPath)) {
											// 删除临时zip文件
											File file = new File(zipPath);
											file.delete();
											onDownloadOk(attach);
										} else {
											onDownloadFailed(
													attach,
													ERR_FOLDER_DECOMPRESSION_FAILED);
										}
									} else {
										onDownloadOk(attach);
									}
									// Returning true ends the response loop once the file is
									// complete.
									return true;
								}
							} else {
								// 不属于当前附件的数据，继续接收
								return stop;
							}
						}
						// Other responses and incomplete blocks end the loop only when this
						// download or the whole manager has been stopped.
						if (isExit || flag.checkFlag()) {
							stop = true;
						}
						return stop;
					}
				});

				// However the loop ended, the output is closed; a file that isn't complete, e.g.
				// after a stop, is reported as ERR_DLD_EXCEPTION, which deletes it.
				fileInfo.closeOutPut();
				if (!fileInfo.isComplete()) {
					onDownloadFailed(attach, ERR_DLD_EXCEPTION);
				}
			}
		} else {
			// 服务器异常情况
			onDownloadFailed(attach, fileInfo.getFstatus());
		}
	}

	private void sendFOK() throws Exception {
		BAParamsFOK param = new BAParamsFOK();
		param.setFguid(fileInfo.getFguid());
		param.setSfguid(fileInfo.getFguid());
		param.setFerror("0");
		param.setSsid(BAIM.getInstance().getLoginInfo().getSSID());
		BARequestFOK fok = new BARequestFOK(param);
		network.sendRequest(fok);
	}

	/**
	 * @param md5
	 * @param attach
	 * @return 返回-1代表文件已存在并且与服务器文件是同一个文件
	 * @throws IOException
	 */
	private static long checkLocalFile(String md5, BAAttach attach)
			throws IOException {
		long point = 0;
		String path = attach.getPath();
		if (attach.getType() == 1) {
			path = path + FOLDER_ZIP_EXT;
		}
		// Ensures the parent folder exists, replacing a plain file of that name, before
		// createNewFile below.
		checkFolder(path);
		File file = new File(path);
		if (file.exists()) {
			// 同名不同MD5,重命名文件名
			String newPath = BAUtil.autoRename(path, md5);
			attach.setPath(attach.getType() == 1 && newPath.endsWith(FOLDER_ZIP_EXT)
					? newPath.substring(0, newPath.length() - FOLDER_ZIP_EXT.length()) : newPath);
			file = new File(newPath);
			if (file.exists()) {
				// 同名同MD5的情况
				point = -1;
			}
		} else {
			// An empty file is created so the output can be written from offset 0.
			file.createNewFile();
		}
		return point;
	}

	private static void checkFolder(String path) {
		// The path must contain '/'; the folder is everything before the last one, e.g.
		// /sdcard/a/b.txt gives /sdcard/a.
		int index = path.lastIndexOf("/");
		String folder = path.substring(0, index);
		File file = new File(folder);
		if (file.exists()) {
			if (!file.isDirectory()) {
				file.delete();
				file.mkdirs();
			}
		} else {
			file.mkdirs();
		}
	}

	@Override
	public void onDownloadFailed(BAAttach attach, int error) {
		// Without a listener nothing happens here, neither cleanup nor socket close.
		if (listener != null) {
			String path = attach.getPath();
			if (attach.getType() == 1) {
				path = path + FOLDER_ZIP_EXT;
			}
			File file = new File(path);
			// Deleting the partial file or zip means a later attempt finds no file and starts
			// again from an empty one.
			if (file.exists()) {
				file.delete();
			}
			listener.onDownloadFailed(attach, error);
			if (network != null) {
				network.closeSocketEx();
			}
		}
	}

	@Override
	public void onDownloading(BAAttach attach, int percent) {
		if (listener != null) {
			listener.onDownloading(attach, percent);
		}

	}

	@Override
	public void onDownloadOk(BAAttach attach) {
		if (listener != null) {
			listener.onDownloadOk(attach);
			if (network != null) {
				network.closeSocketEx();
			}
		}
	}

	public interface DownloadStopFlag {
		public boolean checkFlag();
	}

	/**
	 * 解压文件
	 * 
	 * @param path
	 * @param zipPath
	 */
	public static boolean unZipping(String path, String zipPath) {
		try {
			// Entry names are decoded as GBK, and each entry is extracted relative to path.
			ZipFile zf = new ZipFile(zipPath, "GBK");
			String basePath = new File(path).getCanonicalPath();
			Enumeration e = zf.getEntries();
			while (e.hasMoreElements()) {
				ZipEntry ze2 = (ZipEntry) e.nextElement();
				String entryName = ze2.getName();
				String path2 = path + "/" + entryName;
				String targetPath = new File(path2).getCanonicalPath();
				// An entry whose canonical path leaves path, e.g. ../x, aborts the whole
				// extraction, and the caught IOException makes the method return false.
				if (!targetPath.equals(basePath)
						&& !targetPath.startsWith(basePath + File.separator)) {
					zf.close();
					throw new IOException("Zip entry outside target folder: "
							+ entryName);
				}
				if (ze2.isDirectory()) {
					File decompressDirFile = new File(path2);
					if (!decompressDirFile.exists()) {
						decompressDirFile.mkdirs();
					}
				} else {
					// Parent folders are created for file entries because the archive may not list
					// them as directory entries.
					String fileDir = path2.substring(0, path2.lastIndexOf("/"));
					File fileDirFile = new File(fileDir);
					if (!fileDirFile.exists()) {
						fileDirFile.mkdirs();
					}

					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(path + "/" + entryName));
					BufferedInputStream bi = new BufferedInputStream(
							zf.getInputStream(ze2));

					// Copies in 1 KB chunks until read returns -1.
					byte[] readContent = new byte[1024];
					int readCount = bi.read(readContent);
					while (readCount != -1) {
						bos.write(readContent, 0, readCount);
						readCount = bi.read(readContent);
					}
					bos.close();
				}
			}
			zf.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// True only when every entry was extracted without an IOException.
		return true;
	}
}
