/*
 * Keeps one bank title record, made of two name lines and the raw logo bytes, in the ORMLite table
 * "bankTitelModel" reached through DatabaseHelper. The static load reads a single row and save
 * inserts or updates this instance. The logo is stored as bytes, and a Bitmap is decoded from them
 * only when it is first asked for and then cached on the instance.
 */
package de.belbenia.smartphone.android.securego.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.communication.content.DatabaseHelper;

import java.io.Serializable;
import java.sql.SQLException;

@DatabaseTable(tableName = "bankTitelModel")
public class BankTitelModel implements Serializable{
    private static final long serialVersionUID = 0L;
    private static final String TAG = BankTitelModel.class.getName();

    @DatabaseField
    private String bankname1;

    @DatabaseField
    private String bankname2;

    /**
     * Generated by the database; createOrUpdate inserts when no row has this id and otherwise
     * updates, and after an insert ORMLite writes the new id back into this field.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] bankLogo;

    /**
     * Not annotated, so it is never written to the table; it is only filled lazily by
     * getBankLogoBitmap from bankLogo.
     */
    private Bitmap bankLogoBitmap;

    static {
        NativeBridge.registerClass(BankTitelModel.class, 129);
    }

    /**
     * Returns null in three cases: the helper is unavailable, the table is empty (queryForFirst
     * yields null), or a SQLException occurs, which is logged rather than rethrown. The query has
     * no ordering, so when several rows exist the database decides which one comes first.
     */
    public static BankTitelModel load(Context context) {
        BankTitelModel bankTitelModel = null;
        OrmLiteSqliteOpenHelper helper = DatabaseHelper.getInstance(context);
        if (helper != null) {
            try {
                Dao<BankTitelModel, Integer> dao = helper.getDao(BankTitelModel.class);
                QueryBuilder<BankTitelModel, Integer> queryBuilder = dao.queryBuilder();
                bankTitelModel = queryBuilder.queryForFirst();
                LogFacade.logDebug(TAG, NativeBridge.getString(2408)+bankTitelModel);
            } catch (SQLException e) {
                LogFacade.logDebugWithCause(TAG, NativeBridge.getString(2409), e);
            }
        }
        return bankTitelModel;
    }

    /**
     * @return the bankLogo
     */
    public byte[] getBankLogo() {
        return bankLogo;
    }

    public Bitmap getBankLogoBitmap() {
        // Decodes at most once per instance. Null or zero-length bytes return the current cache,
        // which is null unless it was decoded earlier. If decodeByteArray cannot read the bytes it
        // returns null, so the cache stays empty and decoding is tried again on every call.
        if ((bankLogo != null) && (bankLogo.length > 0) && (bankLogoBitmap == null)) {
            bankLogoBitmap = BitmapFactory.decodeByteArray(bankLogo, 0, bankLogo.length);
        }
        return bankLogoBitmap;
    }

    /**
     * @return the bankname1
     */
    public String getBankname1() {
        return bankname1;
    }

    /**
     * @return the bankname2
     */
    public String getBankname2() {
        return bankname2;
    }

    /**
     * Returns false only when the DAO throws a SQLException. On success the row is inserted or
     * updated according to id.
     */
    public boolean save(Context context) {
        try {
            OrmLiteSqliteOpenHelper helper = DatabaseHelper.getInstance(context);
            Dao<BankTitelModel, Integer> dao = helper.getDao(BankTitelModel.class);
            dao.createOrUpdate(this);
            LogFacade.logDebug(TAG, NativeBridge.getString(2410)+bankname1);
        } catch (SQLException e) {
            LogFacade.logDebugWithCause(TAG, NativeBridge.getString(2411)+bankname1, e);
            return false;
        }
        return true;
    }

    /**
     * @param bankLogo the bankLogo to set
     */
    public void setBankLogo(byte[] bankLogo) {
        this.bankLogo = bankLogo;
    }

    /**
     * @param bankname1 the bankname1 to set
     */
    public void setBankname1(String bankname1) {
        this.bankname1 = bankname1;
    }

    /**
     * @param bankname2 the bankname2 to set
     */
    public void setBankname2(String bankname2) {
        this.bankname2 = bankname2;
    }

}
