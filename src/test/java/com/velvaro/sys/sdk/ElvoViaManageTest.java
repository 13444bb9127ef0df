/*
 * Checks ElvoViaManage's saved-account list. setUser puts the newest account first, and saving a
 * name again moves it to the front with its new token instead of adding a copy.
 * removeUserByAccount drops one account by name.
 */
package com.velvaro.sys.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.velvaro.sys.sdk.bean.SCUserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElvoViaManageTest {
    /**
     * Only the name and token are set, because those are all that saved() reads back.
     */
    private static SCUserBean user(String name, String token) {
        SCUserBean bean = new SCUserBean();
        bean.setUserName(name);
        bean.setToken(token);
        return bean;
    }

    /** name:token of each saved account, as getUser lists them. */
    private static List<String> saved() {
        List<String> list = new ArrayList<>();
        for (SCUserBean bean : ElvoViaManage.getInstance().getUser()) {
            list.add(bean.getUserName() + ":" + bean.getToken());
        }
        return list;
    }

    @Test
    public void savedAccountsKeepTheNewestFirstAndDropARemovedOne() {
        // The activity goes to ElvoViaCenterSDK before the first setUser, and every list call
        // below runs after it.
        ElvoViaCenterSDK.setSCActivity(Robolectric.buildActivity(Activity.class).setup().get());
        ElvoViaManage manage = ElvoViaManage.getInstance();
        manage.setUser(user("amy", "t1"));
        manage.setUser(user("bob", "t2"));
        manage.setUser(user("cat", "t3"));
        // Saving "amy" again with t4 replaces t1 and moves amy ahead of cat and bob, so the list
        // still holds three.
        manage.setUser(user("amy", "t4"));
        assertEquals(asList("amy:t4", "cat:t3", "bob:t2"), saved());

        // Removal matches on the user name alone; the tokens of the others stay as they were.
        manage.removeUserByAccount("cat");
        assertEquals(asList("amy:t4", "bob:t2"), saved());
    }
}
