package cn.symenex.dealer.drugdealer;

import java.lang.reflect.Field;
import java.util.Map;

import org.xutils.db.DbManagerImpl;
import org.xutils.x;

/**
 * The app under Robolectric, which makes a new Application for every test: xUtils keeps the first
 * one it is given and the databases it opened, so each test hands it its own Application and with
 * it databases of its own.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, null);
            Field daos = DbManagerImpl.class.getDeclaredField("DAO_MAP");
            daos.setAccessible(true);
            ((Map<?, ?>) daos.get(null)).clear();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
