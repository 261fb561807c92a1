/*
 * Looks up and updates stored User rows through the base repository's selector and database. Most
 * lookups sort by updated in descending order and take the first row, so the most recently updated
 * match wins. Every query catches DbException and returns null, false or nothing instead of
 * throwing. deactiveAll clears is_active on every row, which fits callers that then mark a single
 * user active.
 */
package com.obdatec.android.datas.users;

import com.obdatec.android.datas.BaseRepository;
import com.obdatec.android.models.users.User;

import org.apache.log4j.Logger;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 用户信息仓库.
 */
public class UserRepository extends BaseRepository<User> {
    final static Logger log = Logger.getLogger(UserRepository.class);

    /**
     * Returns the most recently updated user with this mobile, or null when there is none or the
     * query fails.
     */
    public User findByMobile(String mobile)
    {
        User usr = null;
        try {
            usr = this.getSelector(User.class)
                    .where("mobile","=",mobile)
                    .orderBy("updated",true)
                    .findFirst();
        } catch (DbException e) {
            usr = null;
        }
        return usr;
    }

    /**
     * 查找游客账户
     * @return
     */
    public User findVisitor()
    {
        User usr = null;
        try {
            usr = this.getSelector(User.class)
                    .where("mobile","=",null)
                    .orderBy("updated",true)
                    .findFirst();
        } catch (DbException e) {
            usr = null;
        }
        return usr;
    }

    /**
     * A null mobile means the visitor path. That path first takes any row with is_active true. If
     * none is found, it takes the newest row whose mobile IS NULL. A non-null mobile behaves like
     * findByMobile.
     */
    public User findByMobileOrVisitor(String mobile)
    {
        User usr = null;

        //当mobile为空时，取visitor账户
        if(mobile==null){
            try {
                usr = this.getSelector(User.class)
                        .where("is_active", "=", true)
                        .findFirst();
                // The second query runs only when no active row exists. An active user therefore
                // wins over a visitor row.
                if(usr==null){
                    usr = this.getSelector(User.class)
                            .where("mobile","is",null)
                            .orderBy("updated",true)
                            .findFirst();
                }
            } catch (DbException e) {
                usr = null;
            }
        }
        else {
            try {
                usr = this.getSelector(User.class)
                        .where("mobile","=",mobile)
                        .orderBy("updated",true)
                        .findFirst();
            } catch (DbException e) {
                usr = null;
            }
        }
        return usr;
    }

    /**
     * 查找一个激活的用户.
     * @return
     */
    public User findActiveOne() {
        User user;
        // Compares is_active with 1, the stored form that deactiveAll writes back as 0.
        WhereBuilder query = WhereBuilder.b("is_active", "=", 1);

        try {
            user = this.getSelector(User.class)
                    .where(query)
                    .orderBy("updated", true)
                    .findFirst();

        } catch (DbException e) {
            user = null;
            log.error(e.getStackTrace());
        }
        return user;
    }

    /**
     * The always-true condition applies no filter, so this returns the most recently updated user
     * of any kind.
     */
    public User findLastActiveOne()
    {
        User usr = null;
        try {
            usr = this.getSelector(User.class)
                    .where("1","=","1")
                    .orderBy("updated",true)
                    .findFirst();
        } catch (DbException e) {
            usr = null;
        }
        return usr;
    }

    /**
     * 通过uKey查找用户.
     * @param uKey
     * @return
     */
    public User findByUKey(String uKey) {
        User user = null;

        try {
            // Returns null when no row matches or when the query fails. Only the error message is
            // logged.
            user = this.getSelector(User.class).where("ukey", "=", uKey).findFirst();
        } catch (DbException e) {
            log.error(e.getMessage());
        }
        return user;
    }

    /**
     * 检查用户uKey是否存在.
     * @param uKey
     * @return
     */
    public boolean uKeyExists(String uKey) {
        boolean exists = false;
        long count = 0L;
        try {
            // Counts the rows with this ukey. Any count above zero means it exists; a failed query
            // reports false.
            count = this.getSelector(User.class).where("ukey", "=", uKey).count();
            if (count > 0L) {
                exists = true;
            }
        } catch (DbException e) {
            log.error(e.getMessage());
        }
        return exists;
    }

    /**
     * 将当前激活的所有用户变为未激活.
     */
    public void deactiveAll() {
        try {
            // The update is skipped when the table is empty. Running the raw SQL needs the table
            // to be named user.
            long count = this.count(User.class);
            if (count > 0L) {
                this.getDb().execNonQuery("update user set is_active=0");
            }
        } catch (DbException e) {
            log.error(e.getMessage());
        }
    }
}
