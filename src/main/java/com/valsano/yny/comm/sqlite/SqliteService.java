/*
 * Typed wrapper over the SqliteHelper singleton for one AbsCommItem subclass. That class is
 * resolved once in the constructor by ClassUtil.getTypeClass and passed to every helper call.
 * Lookups and deletes build "id=<n>" where strings. save updates a stored row with the same id, or
 * inserts the item under a fresh random id.
 */
package com.valsano.yny.comm.sqlite;

import com.valsano.yny.comm.commbean.AbsCommItem;
import com.valsano.yny.comm.util.BeanCopyUtils;
import com.valsano.yny.comm.util.ClassUtil;
import com.valsano.yny.comm.util.ValueGetUtil;

import java.util.List;

public class SqliteService<T extends AbsCommItem> {


    private Class<T> type;

    public SqliteService() {
        this.type = ClassUtil.getTypeClass(getClass());
    }

    /**
     * Reports true whenever no exception is thrown, even if no row had that id or the helper was
     * never initialized.
     */
    public boolean delete(int id) {
        boolean isDelete = false;
        try {
            String where = "id=" + id;
            SqliteHelper.getIns().delete(type, where, null);
            isDelete = true;
        } catch (Exception e) {
            isDelete = false;
            e.printStackTrace();
        }
        return isDelete;
    }


    public T findById(int id) {
        String where = "id=" + id;
        T t = SqliteHelper.getIns().findOne(where, type);

        return t;
    }

    public List<T> findList(String where) {
        return SqliteHelper.getIns().findList(where, type);
    }

    public T findOne(String where) {
        return SqliteHelper.getIns().findOne(where, type);
    }

    public boolean save(T item) {
        boolean isSave = false;
        try {

            String where = "id=" + item.getId();

            boolean isInsert = false;
            T cache = null;

            // An id of 0 is treated as new and skips the lookup.
            if(item.getId()!=0){
                cache = SqliteHelper.getIns().findOne(where, type);
                if(cache!=null){
                    isInsert = true;
                }
            }


            // True here means a stored row with this id was found, so the item's properties are
            // copied onto it and that row is updated.
            if (isInsert == true) {
                BeanCopyUtils.copyProperties(item, cache);
                SqliteHelper.getIns().updateRecord(cache, where);
            } else {
                int id;
                // Draws random ids between 1000 and 100000000, running a findOne query per draw,
                // until one is unused. The item's id is replaced even when it was non-zero but had
                // no stored row, so an item with id 42 and no match is inserted under a new id.
                do {
                    id = ValueGetUtil.getRandomInt(1000, 100000000);
                } while (SqliteHelper.getIns().findOne("id=" + id, type) != null);
                item.setId(id);
                SqliteHelper.getIns().insert(item);
            }

            isSave = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSave;
    }


}
