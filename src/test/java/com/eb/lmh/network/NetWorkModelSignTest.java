/*
 * Checks how NetWorkModel signs request parameters. A GET map is signed from its non-empty entries
 * in key order, or from the token when there are none. A JSON request is signed over a Base64 copy
 * of its body. Each expected value is rebuilt as an MD5 of the joined string with "&key=" and the
 * user's encode key appended last.
 */
package com.eb.lmh.network;

import com.eb.baselibrary.util.SystemUtil;
import com.eb.baselibrary.util.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NetWorkModelSignTest {

    private String key;

    @Before
    public void setUp() {
        // The token is set before the key is read, so every test signs with token "tok".
        UserUtil.getInstanse().setToken("tok");
        key = UserUtil.getInstanse().getEncodeKey();
    }

    @Test
    public void getParamsAreSortedAndEmptyValuesLeftOutOfTheSign() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("b", "2");
        map.put("a", "1");
        map.put("c", "");
        // Inserted as b, a, c, the entries are joined as a=1&b=2: they are sorted by key, and c is
        // dropped because its value is empty.
        assertEquals(SystemUtil.encodeMd5("a=1&b=2&key=" + key), NetWorkModel.processGetParamMap(map));
        assertEquals("the empty value stays in the caller's map", 3, map.size());
    }

    @Test
    public void anEmptyOrNullMapIsSignedWithTheToken() {
        Map<String, String> map = new HashMap<>();
        String expected = SystemUtil.encodeMd5("token=tok&key=" + key);
        assertEquals(expected, NetWorkModel.processGetParamMap(map));
        // With nothing to sign, the method writes the token into the caller's map and signs
        // token=tok.
        assertEquals("tok", map.get("token"));
        assertEquals(expected, NetWorkModel.processGetParamMap(null));
    }

    @Test
    public void jsonSignCoversTheBase64BodyAndKeepsEmptyValues() {
        Map<String, String> map = new HashMap<>();
        map.put("z", "");
        String json = "{\"goodsId\":\"7\"}";
        String body = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        // The Base64 body goes under t_body, which sorts before z, and z is kept as "z=" even
        // though it is empty.
        assertEquals(SystemUtil.encodeMd5("t_body=" + body + "&z=&key=" + key),
                NetWorkModel.processJsonParamMap(map, json));
        assertEquals(body, map.get("t_body"));
    }
}
