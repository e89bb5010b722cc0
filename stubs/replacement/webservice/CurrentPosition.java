package replacement.webservice;

import org.h2.api.Trigger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Trigger of schema.sql: each new TouristHistoryInfo row (the chat map's position upload) becomes the
 * tourist's current position in TouristCurrentInfo, which the member markers, the online counts and
 * the group's leader searches read.
 */
public class CurrentPosition implements Trigger {
    @Override
    public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException {
        String tid = String.valueOf(newRow[0]);
        PreparedStatement delete = conn.prepareStatement("DELETE FROM dbo.TouristCurrentInfo WHERE TID = ?");
        PreparedStatement insert = conn.prepareStatement("INSERT INTO dbo.TouristCurrentInfo"
                + " (TID, OrientationTime, Longitude, Latitude, Elevation) VALUES (?, ?, ?, ?, ?)");
        try {
            delete.setString(1, tid);
            delete.executeUpdate();
            insert.setString(1, tid);
            for (int i = 1; i < 5; i++) {
                insert.setObject(i + 1, newRow[i]);
            }
            insert.executeUpdate();
        } finally {
            delete.close();
            insert.close();
        }
    }
}
