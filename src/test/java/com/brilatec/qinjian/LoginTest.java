package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnoro.sdk.comon.config.AuthenConfigs;
import com.galnoro.sdk.comon.config.GameConfigs;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void playNowLogsInAndUnityGetsTheToken() throws Exception {
        loginAsGuest();
        JSONObject sent = new JSONObject(lastUnity("VN_FaceBook_SetToken"));
        assertEquals(GameConfigs.getInstance().getUser().getAccountId(), sent.getString("userID"));
        assertEquals(AuthenConfigs.getInstance().getAccessToken(), sent.getString("token"));
        assertTrue(loggedIn());
    }
}
