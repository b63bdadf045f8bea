/*
 * Uploads one attachment over its own socket. After a connection check it sends an upload request
 * with the file's id, MD5, name and size. If the reply names this attachment, it streams the file
 * in chunks from the offset given in the reply and then reads a further response. The outcome
 * reaches the listener through the three callbacks, with a negative error code on failure. Before
 * each chunk it polls the stop flag and the connection, so raising the flag or closing the socket
 * through stopUpload ends the transfer at the next chunk.
 */
package com.bellelin.basdk.filetransfer.upload;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.cmd.request.BARequestFDD;
import com.bellelin.basdk.cmd.request.BARequestFUP;
import com.bellelin.basdk.cmd.request.param.BAParamsFDD;
import com.bellelin.basdk.cmd.request.param.BAParamsFUP;
import com.bellelin.basdk.cmd.response.BAResponse;
import com.bellelin.basdk.cmd.response.BAResponseFST;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.filetransfer.BAFileNetworkUtil;
import com.bellelin.basdk.manager.BASocketExManager;
import com.bellelin.basdk.utilites.BALog;
import com.bellelin.basdk.utilites.BAUtil;

import java.io.RandomAccessFile;

public class BAFileUpload implements BIFileULDListener {
    public static final String TAG = "BAFileUpload";

    //文件未发送
    public static final int ERR_CONNECT_FAILED = -1;                //连接失败    
    public static final int ERR_FILE_NOT_EXIST = -2;                //文件不存在
    public static final int ERR_ULD_EXCEPTION = -3;                //数据交互异常    
    public static final int ERR_NETWORK_ERROR = -4;                //网络异常
    public static final int ERR_STOP_BY_USER = -5;                 //上传被用户停止
    public static final int DEFAULT_UPLOAD_LIMIT = 1024 * 10;

    /**
     * A new socket manager is created for each upload, so stopUpload closes only this transfer.
     */
    private BASocketExManager network;
    private BAAttach attach;
    private BIFileULDListener listener;
    private UploadStopFlag flag;

    public BAFileUpload(BAAttach file) {
        network = new BASocketExManager();
        attach = file;
    }

    public void setUploadListener(BIFileULDListener listener) {
        this.listener = listener;
    }

    public void setStopFlag(UploadStopFlag flag) {
        this.flag = flag;
    }

    public void startUpload() {
        if (!BAFileNetworkUtil.checkConnection(network)) {
            onUploadFailed(attach, ERR_CONNECT_FAILED);
            return;
        }
        try {
            BAResponse res = sendUploadCmd(network, attach);
            // A 627 reply leads to sending data from the offset it carries and then reading a new
            // response. The 628/629 check below tests whichever response is current, so a direct
            // 628 finishes without sending any data.
            if (res.getCmdCode() == 627) {
                // 发送文件
                BAResponseFST fst = new BAResponseFST(res);
                if (!fst.getFguid().equalsIgnoreCase(attach.getId())) {
                    onUploadFailed(attach, ERR_ULD_EXCEPTION);
                    return;
                }
                doSendData(fst.getPoint());
                res = network.getResponse();
            }
            if (res.getCmdCode() == 628) {
                onUploadOk(attach);
            } else if (res.getCmdCode() == 629) {
                onUploadFailed(attach, ERR_ULD_EXCEPTION);
            }
        } catch (Exception e) {
            BALog.e(TAG, "startUpload", e);
            onUploadFailed(attach, ERR_NETWORK_ERROR);
        }
    }

    /**
     * 通过socket发送数据
     *
     * @param point 开始发送的文件偏移
     * @throws Exception
     */
    private void doSendData(long point) throws Exception {
        // Reads in 4096-byte chunks: a 10000-byte file sent from offset 0 goes out as 4096, 4096
        // and 1808 bytes.
        byte[] data = new byte[4096];
        long offset = point;
        int len;
        int loop = 0;
        int limit = 0;
        BALog.e("111", "9");

        RandomAccessFile randomAccessFile = new RandomAccessFile(attach.getPath(), "r");
        try {
            randomAccessFile.seek(offset);
            long fileSize = randomAccessFile.length();
            while ((len = randomAccessFile.read(data)) != -1) {
                // Checked after each read and before sending, so a stop aborts without sending the
                // chunk just read.
                if (flag.checkFlag() || !network.isConnected()) {
                    throw new Exception();
                }
                // A short final read is copied into an array of exact length, so bytes left over
                // from the previous chunk are not sent.
                if (len != data.length) {
                    byte[] dat1 = new byte[len];
                    System.arraycopy(data, 0, dat1, 0, len);
                    sendFDATACmd(attach.getId(), offset, len, dat1, network);
                } else {
                    sendFDATACmd(attach.getId(), offset, len, data, network);
                }
                if (limit != 0) {
                    loop += len;
                    if (loop >= limit) {
                        loop = 0;
                        Thread.sleep(1000);
                    }
                }
                Thread.sleep(20);
                offset += len;
                // Percent of the whole file sent so far, multiplied before dividing to keep
                // integer precision: for 10000 bytes, the first chunk gives 4096*100/10000 = 40.
                // An empty file never enters the loop, so fileSize is never 0 here.
                int val = (int) (offset * 100 / fileSize);
                onUploading(attach, val);
            }
        } finally {
            randomAccessFile.close();
        }
    }

    /**
     * 发送文件数据
     *
     * @param fGUID   文件标识
     * @param fPointer    未发送字符的偏移
     * @param length      上传的数据长度
     * @param fileData    文件数据
     * @param connection 连接句柄
     */
    private static void sendFDATACmd(String fGUID, long fPointer, int length,
                                     byte[] fileData, BASocketExManager connection) throws Exception {
        BAParamsFDD param = new BAParamsFDD();
        param.setData(fileData);
        param.setFbytes(length);
        param.setFguid(fGUID);
        param.setFpointer(fPointer);
        param.setSsid(BAIM.getInstance().getLoginInfo().getSSID());
        BARequestFDD fData = new BARequestFDD(param);

        int sent = connection.sendRequest(fData);
        // A count of zero or less becomes an exception, which startUpload reports as
        // ERR_NETWORK_ERROR.
        if (sent <= 0) {
            throw new Exception();
        }
    }


    /**
     * 发送FUP命令并获取FST应答内容
     *
     * @param connection
     * @param file
     * @return
     */
    private static BAResponse sendUploadCmd(BASocketExManager connection, BAAttach file) throws Exception {
        BAParamsFUP param = new BAParamsFUP();
        param.setFguid(file.getId());
        param.setFmd5(BAUtil.getFileMd5(file.getPath()));
        param.setFname(file.getName());
        // The size is sent as text alongside the file's MD5, id and name.
        param.setFsize(file.getSize() + "");
        param.setSsid(BAIM.getInstance().getLoginInfo().getSSID());
        BARequestFUP fup = new BARequestFUP(param);
        return connection.getSingleResponse(fup);
    }

    /**
     * 手工停止上传
     */
    public void stopUpload() {
        if (network != null) {
            network.closeSocketEx();
        }
    }

    // 回调函数
    @Override
    public void onUploadFailed(BAAttach file, int code) {
        // The socket is closed before the listener hears the result, and both steps happen only
        // when a listener is set.
        if (listener != null) {
            network.closeSocketEx();
            listener.onUploadFailed(file, code);
        }
    }

    @Override
    public void onUploading(BAAttach file, int val) {
        if (listener != null) {
            listener.onUploading(file, val);
        }
    }

    @Override
    public void onUploadOk(BAAttach file) {
        if (listener != null) {
            network.closeSocketEx();
            listener.onUploadOk(file);
        }
    }

    /**
     * Polled by doSendData before each chunk: returning true aborts the transfer.
     */
    public interface UploadStopFlag {
        boolean checkFlag();
    }
}
