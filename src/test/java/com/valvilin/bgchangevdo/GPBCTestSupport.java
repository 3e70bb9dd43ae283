package com.valvilin.bgchangevdo;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/** What every test class that reaches the app's FileProvider needs. */
final class GPBCTestSupport {
    private GPBCTestSupport() {
    }

    /** FileProvider keeps the roots it resolved statically, but each test gets new storage folders. */
    static void forgetFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
