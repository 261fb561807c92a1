/*
 * Reads the active AppData row, the first whose is_active column equals 1, through the database
 * that BaseRepository opens; it returns null when no row matches or when the query fails, and logs
 * the failure.
 */
package com.obdatec.android.datas;

import com.obdatec.android.models.AppData;

import org.apache.log4j.Logger;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class AppDataRepository extends BaseRepository<AppData> {
	static final Logger	log	= Logger.getLogger(AppDataRepository.class);

	public AppData findOne() {
		AppData data = null;

		WhereBuilder query = WhereBuilder.b("is_active", "=", Integer.valueOf(1));
		try {
			data = getSelector(AppData.class).where(query).findFirst();
		} catch (DbException e) {
			log.error(e.getStackTrace());
		}

		return data;
	}
}
