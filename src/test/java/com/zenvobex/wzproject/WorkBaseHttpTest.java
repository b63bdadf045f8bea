package com.zenvobex.wzproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenvobex.common.Constants;
import com.zenvobex.wzproject.http.CommonResult;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.login.LoginApi.LoginRetrofitUtils;
import com.zenvobex.wzproject.login.LoginApi.LoginService;
import com.zenvobex.wzproject.login.model.LoginModel;
import com.zenvobex.wzproject.work.model.IncomeModel;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import oaserver.OaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The OA calls as the presenters make them: plain-text answers reach the views as sent, JSON is
 * parsed into the models, the login's payload is a JSON string inside CommonResult.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkBaseHttpTest {
    private final OaServer server = new OaServer();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        Constants.BASE_URL = "http://127.0.0.1:" + server.port();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void textAnswersStayText_jsonBecomesModels() {
        WorkService service = RetrofitUtils.createApi(null, WorkService.class);
        ArrayList<IncomeModel> todo = service.getIncomeList("", "u1", "", 1, 1, 20).toBlocking().first();
        assertEquals(1, todo.size());
        IncomeModel doc = service.getIncomeDetail("", "u1", todo.get(0).getId(), todo.get(0).getWorkItemId()).toBlocking().first();
        assertEquals("关于开展安全生产检查的通知", doc.getDataMap().get(0).getValue());
        assertEquals(2, doc.getAttachment().size());
        assertEquals("false", service.getIsOverTime("", "u1", doc.getWorkItemId()).toBlocking().first());
        assertEquals("true", service.commitLeaveDay("", "u1", "1", "2026-03-02", 1, "2026-03-04", 2).toBlocking().first());
    }

    @Test
    public void loginResultCarriesTheUser() {
        LoginService service = LoginRetrofitUtils.createApi(null, LoginService.class);
        CommonResult ok = service.getLoginResult("zhangsan", "123456").toBlocking().first();
        LoginModel user = LoginModel.getLoginDatas(ok.getResult());
        assertEquals("u1", user.getId());
        assertEquals("张三", user.getName());
        CommonResult wrong = service.getLoginResult("zhangsan", "bad").toBlocking().first();
        assertEquals("", wrong.getResult());
        assertNull(LoginModel.getLoginDatas(wrong.getResult()));
    }
}
