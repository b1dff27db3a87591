package cyvarex.akiraplc.com.smartschool.model.driver;

import java.io.Serializable;

/**
 * What the location service needs to report a bus's position: the trip's route and session and
 * who drives it. Handed to the service as the "RouteUpdate" extra.
 */
public class DriverLocationUpdate implements Serializable {

    private String session;
    private String driverName;
    private int routeId;
    private String driverPhone;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }
}
