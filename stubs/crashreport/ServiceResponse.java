/*
 * Stand-in for crashreport.ServiceResponse, part of the device-management client that is not part
 * of this project (see DeviceManager): the answer to one of its calls. Error code and status code
 * are the same code space, 0 meaning success; the error domain, description, detail and header
 * of the vendor's protocol are not kept by the stand-in.
 */
package crashreport;

public class ServiceResponse {

    private final int errorCode;
    private final String errorMessage;
    private final byte[] sessionInfo;
    private final String regAppId;
    private final int state;
    private final int statusCode;
    private final String message;

    public ServiceResponse(int errorCode, String errorMessage, byte[] sessionInfo, String regAppId, int state,
            int statusCode, String message) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.sessionInfo = sessionInfo;
        this.regAppId = regAppId;
        this.state = state;
        this.statusCode = statusCode;
        this.message = message;
    }

    public ServiceResponse(int errorCode, String errorMessage, byte[] sessionInfo) {
        this(errorCode, errorMessage, sessionInfo, null, 0, errorCode, errorMessage);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public byte[] getSessionInfo() {
        return sessionInfo;
    }

    public String getRegAppId() {
        return regAppId;
    }

    public int getState() {
        return state;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorDomain() {
        return null;
    }

    public String getErrorDescription() {
        return null;
    }

    public String getErrorDetail() {
        return null;
    }

    public String getHeader() {
        return null;
    }
}
