/*
 * Holds a TAN handed to another package for one login id, together with its creation time. It is
 * persisted in the ORMLite table "tanTransferModel" through DatabaseHelper, with the login id as
 * the key, and can be converted to and from JSON with Gson. The static load lists every row, save
 * inserts or updates by key, and delete removes by key with a fallback match on the package name.
 * equals and hashCode use only the package name and login id, so two models that differ only in
 * tan or time count as equal.
 */
package de.belbenia.smartphone.android.securego.model;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.DatabaseTable;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.communication.content.DatabaseHelper;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "tanTransferModel")
public class TANTransferModel implements Serializable {

    public static final String TABLE_NAME = null;
    private static final long serialVersionUID = 0L;

    /**
     * The primary key is the login id in column "kennung" and is not generated, so only one row
     * exists per login id. Saving ("u1", "pkgA", "111") and then ("u1", "pkgB", "222") leaves a
     * single row holding the second set of values.
     */
    @DatabaseField(columnName = "kennung", id = true)
    private String benutzerkennung;

    @DatabaseField
    private long creationTime;

    @DatabaseField
    private String packageName;

    @DatabaseField
    private String tan;

    static {
        NativeBridge.registerClass(TANTransferModel.class, 85);
    }

    public TANTransferModel(String benutzerkennung, String packageName, String tan, long creationTime) {
        this.benutzerkennung = benutzerkennung;
        this.packageName = packageName;
        this.tan = tan;
        this.creationTime = creationTime;
    }

    /**
     * Both ORMLite and Gson can build instances through this no-argument constructor.
     */
    public TANTransferModel() {
    }

    /**
     * Gson matches JSON keys to the Java field names, such as "benutzerkennung", not to the column
     * name "kennung". It returns null for null input and throws JsonSyntaxException for malformed
     * JSON.
     */
    public static TANTransferModel createDataTransferModel(String json) {
        return new GsonBuilder().create().fromJson(json, TANTransferModel.class);
    }

    /**
     * By default Gson leaves out static fields and fields that are null, so the output holds only
     * the instance fields that are set.
     */
    public static String generateJson(TANTransferModel tanTransferModel) {
        return new GsonBuilder().create().toJson(tanTransferModel);
    }

    /**
     * Loads tan transfer models.
     *
     * @param context The context.
     * @return The list of tan transfer models.
     */
    public static List<TANTransferModel> load(Context context) {
        // Returns null when no helper is available or when a SQLException occurs (logged), and an
        // empty list when the table has no rows.
        List<TANTransferModel> tanTransferModelList = null;
        OrmLiteSqliteOpenHelper helper = DatabaseHelper.getInstance(context);
        if (helper != null) {
            try {
                Dao<TANTransferModel, Integer> dao = helper.getDao(TANTransferModel.class);
                tanTransferModelList = dao.queryBuilder().query();
                if (tanTransferModelList == null) {
                    LogFacade.logDebug(NativeBridge.getString(219), NativeBridge.getString(220));
                    tanTransferModelList = new ArrayList<TANTransferModel>();
                }
            } catch (SQLException e) {
                LogFacade.logDebugWithCause(TANTransferModel.class.getSimpleName(), NativeBridge.getString(221) + e.getMessage(), e);
                return null;
            }
        }
        return tanTransferModelList;
    }

    /**
     * Deletes a tan transfer model.
     *
     * @param context The context.
     * @return True if successful.
     */
    public final boolean delete(Context context) {
        try {
            OrmLiteSqliteOpenHelper helper = DatabaseHelper.getInstance(context);
            Dao<TANTransferModel, Integer> dao = helper.getDao(TANTransferModel.class);

            // Deletes by the primary key, the login id, and returns the number of rows removed.
            int deletedCount = dao.delete(this);
            // Only when the key matched nothing and packageName is set does it delete every row
            // whose column, named by the NativeBridge string, equals packageName; that can remove
            // several rows. The method returns true even if neither step deleted anything.
            if (deletedCount == 0 && packageName != null) {
                DeleteBuilder<TANTransferModel, Integer> deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where().eq(NativeBridge.getString(222), packageName);
                deleteBuilder.delete();
            }
        } catch (SQLException e) {
            LogFacade.logDebugWithCause(PersistableModel.class.getSimpleName(), NativeBridge.getString(223)+ TANTransferModel.class.getSimpleName()+ NativeBridge.getString(224)+e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Compares the package name and the login id null-safely, and requires the exact same class.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (TANTransferModel.class != obj.getClass()) {
            return false;
        }
        TANTransferModel other = (TANTransferModel) obj;
        if (packageName == null) {
            if (other.packageName != null) {
                return false;
            }
        } else if (!packageName.equals(other.packageName)) {
            return false;
        }
        if (benutzerkennung == null) {
            if (other.benutzerkennung != null) {
                return false;
            }
        } else if (!benutzerkennung.equals(other.benutzerkennung)) {
            return false;
        }
        return true;
    }

    /**
     * @return the benutzerkennung
     */
    public String getBenutzerkennung() {
        return benutzerkennung;
    }

    /**
     * @return the creationTime
     */
    public long getCreationTime() {
        return creationTime;
    }

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @return the tan
     */
    public String getTan() {
        return tan;
    }

    /**
     * Combines the same two fields as equals, so equal models always get the same hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((packageName == null) ? 0 : packageName.hashCode());
        result = prime * result + ((benutzerkennung == null) ? 0 : benutzerkennung.hashCode());
        return result;
    }

    /**
     * Saves a tan transfer model.
     *
     * @param context The context.
     * @return True if successful.
     */
    public boolean save(Context context) {
        // Inserts when no row has this login id and updates that row otherwise. Returns false only
        // on a SQLException.
        try {
            OrmLiteSqliteOpenHelper helper = DatabaseHelper.getInstance(context);
            Dao<TANTransferModel, Integer> dao = helper.getDao(TANTransferModel.class);
            dao.createOrUpdate(this);
            LogFacade.logDebug(TANTransferModel.class.getSimpleName(), NativeBridge.getString(225)+benutzerkennung);
        } catch (SQLException e) {
            LogFacade.logDebugWithCause(TANTransferModel.class.getSimpleName(), NativeBridge.getString(226)+benutzerkennung, e);
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Joins all four fields between fixed strings taken from NativeBridge.
        return NativeBridge.getString(227)+benutzerkennung+
            NativeBridge.getString(228)+packageName+
            NativeBridge.getString(229)+tan+
            NativeBridge.getString(230)+creationTime+
            NativeBridge.getString(231);
    }

}
