/*
 * Generic xUtils data access for model type T: saves, deletes, looks up, queries and counts rows
 * in the obdatec database. Every operation goes through getDb, which opens the database on first
 * use and keeps the manager per repository instance. DbException is printed and swallowed, so
 * callers get null, -1 or a silent no-op instead of an exception.
 */
package com.obdatec.android.datas;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.DbManager.DaoConfig;
import org.xutils.DbManager.DbUpgradeListener;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class BaseRepository<T> {
	private DbManager	dbMgt;

	protected DbManager getDb() {
		if (this.dbMgt == null) {
			// Version 1 with an empty upgrade listener, so a version change runs no migration step
			// here.
			DaoConfig daoConfig = new DaoConfig().setDbName("obdatec").setDbVersion(1).setDbUpgradeListener(new DbUpgradeListener() {

				@Override
				public void onUpgrade(DbManager db, int oldVersion, int newVersion) {}
			});
			try {
				// If opening fails, dbMgt stays null and the next call tries again.
				this.dbMgt = x.getDb(daoConfig);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return this.dbMgt;
	}

	public void save(T model) {
		try {
			// Inserts the model or updates the existing row with the same id.
			getDb().saveOrUpdate(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void delete(T model) {
		try {
			getDb().delete(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public T findById(Class<T> cls, Object id) {
		T model = null;
		try {
			model = getDb().findById(cls, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return model;
	}

	public List<T> findAll(Class<T> cls) {
		List<T> models = null;
		try {
			models = getDb().findAll(cls);
		} catch (DbException e) {
			e.printStackTrace();
		}

		return models;
	}

	public List<T> query(Class<T> cls, WhereBuilder builder) {
		List<T> models = null;
		try {
			models = getSelector(cls).where(builder).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return models;
	}

	public long count(Class<?> cls) {
		// -1 marks a failed count, keeping it apart from an empty table's 0.
		long cnt = -1L;
		try {
			cnt = getDb().selector(cls).count();
		} catch (DbException e) {
			e.printStackTrace();
		}

		return cnt;
	}

	public void truncate(Class<?> cls) {
		try {
			// Deletes every row of cls; the table itself remains.
			getDb().delete(cls);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the database cannot give a selector; subclasses such as AppDataRepository
	 * build their queries on this result.
	 */
	public Selector<T> getSelector(Class<T> cls) {
		Selector<T> selector = null;
		try {
			selector = getDb().selector(cls);
		} catch (DbException e) {
			e.printStackTrace();
		}

		return selector;
	}
}
