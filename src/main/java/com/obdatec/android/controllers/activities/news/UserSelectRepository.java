/*
 * Data access for UserSelectBean records, built entirely on BaseRepository and adding only a
 * static logger named for this class.
 */
package com.obdatec.android.controllers.activities.news;

import com.obdatec.android.datas.BaseRepository;
import com.obdatec.android.models.news.UserSelectBean;

import org.apache.log4j.Logger;

public class UserSelectRepository extends BaseRepository<UserSelectBean> {
    static final Logger log = Logger.getLogger(UserSelectRepository.class);
}
