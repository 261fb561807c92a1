/*
 * Reads stored notifications one page at a time through the base repository's selector.
 */
package com.obdatec.android.datas.pushes;

import com.obdatec.android.datas.BaseRepository;
import com.obdatec.android.models.pushes.Notification;

import java.util.List;

import org.apache.log4j.Logger;
import org.xutils.ex.DbException;

public class NotificationRepository extends BaseRepository<Notification> {
	final static Logger log = Logger.getLogger(NotificationRepository.class);

    /**
     * 分页查询消息数据.
     * @param page 页码[1...n]
     * @param pageCount 每页条数[1...n]
     * @return
     */
    public List<Notification> findPaged(int page, int pageCount)
    {
        // Pages start at 1, so page 3 with pageCount 20 gives offset 40 and returns rows 41 to 60.
        // Page 0 would give a negative offset.
        int offset = (page - 1) * pageCount;
        // The list stays null when the query throws, so callers must handle null as well as an
        // empty list.
        List<Notification> list = null;
        try {
            list = this.getSelector(Notification.class).limit(pageCount).offset(offset).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
}
