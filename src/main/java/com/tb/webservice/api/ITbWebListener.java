/*
 * Callback contract with one hook for before a web-service call and two for after it, each
 * receiving a BaseResultDTO.
 */
package com.tb.webservice.api;

import com.tb.webservice.base.BaseResultDTO;

/**
 * <p/>
 * <p>
 * WebService操作接口
 * <p/>
 */
public interface ITbWebListener {

    void onWSPreExecute();

    void onWSPostExecuteSuc(BaseResultDTO resultDTO);

    void onWSPostExecuteFail(BaseResultDTO resultDTO);
}
