package com.zennolor.BleLight.datebase;

import android.util.Log;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Insert, update, delete and query helpers over one entity DAO whose key is a Long id.
 * The boolean methods return false when the database call throws; the error is logged.
 */
public class CommonDaoUtils<T> {

    private static final String TAG = CommonDaoUtils.class.getSimpleName();

    private final Class<T> entityClass;
    private final AbstractDao<T, Long> entityDao;

    public CommonDaoUtils(Class<T> pEntityClass, AbstractDao<T, Long> pEntityDao) {
        entityClass = pEntityClass;
        entityDao = pEntityDao;
    }

    /**
     * Inserts one row. An entity with a null id gets the new row id written back into it.
     */
    public boolean insert(T pEntity) {
        try {
            return entityDao.insert(pEntity) != -1;
        } catch (Exception e) {
            Log.e(TAG, "insert " + entityClass.getSimpleName() + " failed", e);
            return false;
        }
    }

    /**
     * Inserts one row and returns its row id. Errors are not caught here.
     */
    public Long insertLong(T pEntity) {
        return entityDao.insert(pEntity);
    }

    /**
     * Inserts the rows in one transaction. A row whose id is already stored is replaced.
     */
    public boolean insertMultiple(final List<T> pEntityList) {
        try {
            entityDao.insertOrReplaceInTx(pEntityList);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "insertMultiple " + entityClass.getSimpleName() + " failed", e);
            return false;
        }
    }

    /**
     * Writes every column of the row with the entity's id.
     */
    public boolean update(T entity) {
        try {
            entityDao.update(entity);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "update " + entityClass.getSimpleName() + " failed", e);
            return false;
        }
    }

    public boolean delete(T entity) {
        try {
            entityDao.delete(entity);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "delete " + entityClass.getSimpleName() + " failed", e);
            return false;
        }
    }

    public boolean deleteById(long id) {
        try {
            entityDao.deleteByKey(id);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "deleteById " + entityClass.getSimpleName() + " failed", e);
            return false;
        }
    }

    public boolean deleteAll() {
        try {
            entityDao.deleteAll();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "deleteAll " + entityClass.getSimpleName() + " failed", e);
            return false;
        }
    }

    /**
     * The row with this id, or null when there is none.
     */
    public T queryById(long key) {
        return entityDao.load(key);
    }

    /**
     * All rows; an empty list when the table is empty.
     */
    public List<T> queryAll() {
        return entityDao.loadAll();
    }

    /**
     * Rows matching all the conditions; never null, an empty list when none match.
     */
    public List<T> queryByQueryBuilder(WhereCondition cond, WhereCondition... condMore) {
        return entityDao.queryBuilder().where(cond, condMore).list();
    }

    /**
     * Number of rows matching all the conditions.
     */
    public long queryByQueryBuilderCount(WhereCondition cond, WhereCondition... condMore) {
        return entityDao.queryBuilder().where(cond, condMore).count();
    }

}
