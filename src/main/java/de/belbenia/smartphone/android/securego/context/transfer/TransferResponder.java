/*
 * Builds ServiceResponse objects for one stored transfer file, using the file name and
 * pass-through flag fixed in the constructor. Every create method stores this.fileName in the
 * response, not its own fileName argument. createResponse derives a numeric type from that name,
 * the two IV variants use the fixed types 3 and 2, and createDefaultResponse goes through
 * createResponse with no key.
 */
package de.belbenia.smartphone.android.securego.context.transfer;

import android.content.Context;

import crashreport.DeviceManager;
import crashreport.NativeBridge;
import crashreport.ReportInfo;
import crashreport.ServiceResponse;

public class TransferResponder extends DeviceManager {

    private boolean passThrough;
    private String  fileName;

    public TransferResponder(final Context mContext, final String fileName, final boolean passThrough) {
        super(mContext);
        this.fileName = fileName;
        this.passThrough = passThrough;
    }

    // The response type follows the suffix of the stored file name unless pass-through is set
    @Override
    public ServiceResponse createResponse(final ReportInfo reportInfo, final byte[] key, final String fileName) {
        // With passThrough set the type is 0 and the name is never read. Otherwise the five
        // suffixes are tried in order, the first match wins and yields 1, 2, 6, 4 or 5, and a name
        // matching none yields 3. In this case this.fileName must be non-null, because endsWith is
        // called on it.
        int type = passThrough ? 0 : this.fileName.endsWith(NativeBridge.a(1710)) ? 1 : this.fileName.endsWith(NativeBridge.a(1711)) ? 2 : this.fileName.endsWith(NativeBridge.a(1712)) ? 6 : this.fileName.endsWith(NativeBridge.a(1713)) ? 4 : this.fileName.endsWith(NativeBridge.a(1714)) ? 5 : 3;
        return new ServiceResponse(0, null, key, this.fileName, type, 0, null);
    }

    @Override
    public ServiceResponse createAlternateResponseWithIv(final ReportInfo reportInfo, final byte[] key, final String fileName, final byte[] iv) {
        return new ServiceResponse(0, null, key, this.fileName, 3, 0, null);
    }

    @Override
    public ServiceResponse createResponseWithIv(final ReportInfo reportInfo, final byte[] key, final String fileName, final byte[] iv) {
        return new ServiceResponse(0, null, key, this.fileName, 2, 0, null);
    }

    @Override
    public ServiceResponse createEmptyResponse(final String response) {
        return new ServiceResponse(0, null, null);
    }

    @Override
    public ServiceResponse createDefaultResponse(final ReportInfo reportInfo) {
        // Passes a null key, so the response carries no key and its type is chosen by the same
        // suffix rules.
        return this.createResponse(reportInfo, null, null);
    }
}
