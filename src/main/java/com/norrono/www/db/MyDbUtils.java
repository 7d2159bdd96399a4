/*
 * Caches app data in a local xUtils database: first-launch flags, the current User, an AdMain ad,
 * LoginInfo and a Bank list. Every method opens the DbManager from x.getDb with the application
 * config. Single-object caches are replaced by dropping the whole table and saving the new object,
 * so findFirst later returns that one row. Database errors are caught and printed; readers then
 * return null or an empty list, and writers skip the change.
 */
package com.norrono.www.db;

import com.norrono.www.base.BJJuLiaoApplication;
import com.norrono.www.bean.First;
import com.norrono.www.bean.Set.Bank;
import com.norrono.www.bean.login.LoginInfo;
import com.norrono.www.bean.main.AdMain;
import com.norrono.www.bean.main.vipmen.User;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class MyDbUtils {

    private MyDbUtils() {
    }

    /**
     * Goes through removeLoginAll, which only drops the User table. LoginInfo, AdMain, First and
     * Bank data stay in place.
     */
    public static void removeAll(){
        removeLoginAll();
    }

    public static void removeLoginAll(){
        removeAllUser();
    }
    // 查询首次标记
    public static ArrayList<First> getFirst() {
        DbManager ma = x.getDb(BJJuLiaoApplication.getConfig());
        ArrayList<First> firstList;
        try {
            firstList = (ArrayList) ma.selector(First.class).findAll();
        } catch (DbException e) {
            // On a database error callers get an empty list rather than null.
            firstList = new ArrayList<>();
            e.printStackTrace();
        }
        return firstList;
    }
    // 缓存首次标记
    public static void saveFirst(ArrayList<First> firsts) {

        DbManager ma = x.getDb(BJJuLiaoApplication.getConfig());
        try {
            // The whole table is dropped before saving, so the new list replaces all earlier
            // flags. If the drop throws, the save is skipped too.
            ma.dropTable(First.class);
            // 将新的数据缓存
            ma.saveBindingId(firsts);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    // 删除首次标记
    public static void removeFirst() {
        // The table is dropped only when getFirst returns a non-null list. An empty list still
        // counts and triggers the drop.
        ArrayList<First> currentFirst = getFirst();
        if (currentFirst != null) {
            DbManager ma = x.getDb(BJJuLiaoApplication.getConfig());
            try {
                ma.dropTable(First.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
    // 添加或更新首次标记
    public static void addOrUpdate(First first) {
        DbManager ma;
        try {
            ma = x.getDb(BJJuLiaoApplication.getConfig());
            // name serves as the primary key. A missing row is inserted whole, while an existing
            // one only gets its isFirst column updated, so any other changed fields of first are
            // ignored.
            First findById = ma.findById(First.class, first.getName());
            // 判读数据在数据库中是否存在
            if (findById == null) {
                ma.save(first);
            } else {
                // 是否是首次安装
                WhereBuilder whereBuilder = WhereBuilder.b();
                whereBuilder.and("name", "=", first.getName());
                ma.update(First.class, whereBuilder,
                        new KeyValue("isFirst", first.getIsFirst()));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    // 拿到缓存的用户
    public static User getCurrentUser() {
        DbManager mm = x.getDb(BJJuLiaoApplication.getConfig());
        User m = null;
        try {
            // findFirst yields null when no row exists, and null is also returned after a caught
            // error.
            m = mm.findFirst(User.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return m;
    }
    // 保存用户
    public static void saveUser(User user) {
        // The old user is looked up before the null check on user, and the table is dropped only
        // if a row existed. Dropping and then saving leaves just the new user for getCurrentUser.
        User currentUser = getCurrentUser();
        if (user != null) {
            DbManager ma;
            try {
                ma = x.getDb(BJJuLiaoApplication.getConfig());
                // 删除之前缓存的用户
                if (currentUser != null) {
                    ma.dropTable(User.class);
                }
                // 将新的数据缓存
                ma.save(user);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
    // 删除用户
    public static void removeAllUser() {
        // Dropping the table removes every User row, not only the first one that getCurrentUser
        // returns.
        User currentUser = getCurrentUser();
        if (currentUser != null) {
            DbManager ma = x.getDb(BJJuLiaoApplication.getConfig());
            try {
                ma.dropTable(User.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 广告缓存
     */
    // 拿到缓存的广告
    public static AdMain getCurrentAdMain() {
        DbManager mm = x.getDb(BJJuLiaoApplication.getConfig());
        AdMain m = null;
        try {
            m = mm.findFirst(AdMain.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return m;
    }
    // 缓存广告
    public static void saveAdMain(AdMain adMain) {
        // Same replace pattern as saveUser: a null adMain changes nothing; otherwise any existing
        // ad table is dropped before the new ad is saved.
        AdMain currentAdMain = getCurrentAdMain();
        if (adMain != null) {
            DbManager ma;
            try {
                ma = x.getDb(BJJuLiaoApplication.getConfig());
                // 删除之前缓存的广告
                if (currentAdMain != null) {
                    ma.dropTable(AdMain.class);
                }
                // 将新的数据缓存
                ma.save(adMain);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    // 删除广告
    public static void removeAllAdMain() {
        AdMain currentAdMain = getCurrentAdMain();
        if (currentAdMain != null) {
            DbManager ma = x.getDb(BJJuLiaoApplication.getConfig());
            try {
                ma.dropTable(AdMain.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 登陆信息缓存
     */
    //查询登陆用户信息
    public static LoginInfo getCurrentLoginInfo() {
        DbManager mm = x.getDb(BJJuLiaoApplication.getConfig());
        LoginInfo m = null;
        try {
            m = mm.findFirst(LoginInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return m;
    }
    // 清除缓存的登陆用户信息
    public static void removeLoginInfo() {
        DbManager ma = x.getDb(BJJuLiaoApplication.getConfig());
        LoginInfo currentLoginInfo = getCurrentLoginInfo();
        if (currentLoginInfo != null) {
            try {
                ma.dropTable(LoginInfo.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
    // 保存登陆信息
    public static void saveLoginInfo(LoginInfo loginInfo) {
        if (loginInfo != null) {
            DbManager ma;
            try {
                // Unlike saveUser, the drop below is not guarded by a lookup. If it throws, the
                // save after it is skipped as well.
                ma = x.getDb(BJJuLiaoApplication.getConfig());
                // 删除之前的缓存
                ma.dropTable(LoginInfo.class);
                // 将新的数据缓存
                ma.save(loginInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * 银行列表
     */

    public static void saveBankData(ArrayList<Bank> banks) {
        // Replaces the full bank list: the table is dropped and every entry in banks is saved
        // anew.
        DbManager ma = x.getDb(BJJuLiaoApplication.getConfig());
        try {
            ma.dropTable(Bank.class);
            // 将新的数据缓存
            ma.saveBindingId(banks);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void removeAllCurrentBankData() {
        DbManager ma = x.getDb(BJJuLiaoApplication.getConfig());
       try {
            ma.dropTable(Bank.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * key1 is wrapped in % wildcards for a SQL LIKE match, so any bankName containing it is
     * returned. A null key1 becomes the text null in the pattern, and % or _ inside key1 act as
     * wildcards.
     */
    public static ArrayList<Bank> getBankList(String key1) {
        DbManager ma = x.getDb(BJJuLiaoApplication.getConfig());
        ArrayList<Bank> bankList;
        try {
            bankList = (ArrayList<Bank>) ma.selector(Bank.class)
                    .where("bankName", "like",
                            "%" + key1 + "%").findAll();
        } catch (DbException e) {
            // Errors yield an empty list.
            bankList = new ArrayList<>();
            e.printStackTrace();
        }
        return bankList;
    }

}
