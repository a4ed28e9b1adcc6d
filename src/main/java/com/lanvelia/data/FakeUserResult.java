package com.lanvelia.data;

import java.util.List;

/** Answer of POST /api/v1/sf/robot: sample users shown in the red-packet rain. */
public class FakeUserResult extends com.module.matchlibrary.data.BasicResult {
    public Data data;

    public static class Data {
        public List<FakeUser> list;
    }

    public static class FakeUser {
        public String nickname;
        public String avatar;
    }
}
