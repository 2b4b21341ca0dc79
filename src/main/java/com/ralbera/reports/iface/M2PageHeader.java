package com.ralbera.reports.iface;

/**
 * This class is used to provide header information for each output page of the
 * report.
 * <p>
 */
public class M2PageHeader {

    private String componentName;

    private M2ReportHeaderFieldString zoneLeftText;
    private M2ReportHeaderFieldString zoneCenterText;
    private M2ReportHeaderFieldString zoneRightText;

    /**
     * Get the zoneLeftText
     *
     * @return
     */
    public M2ReportHeaderFieldString getZoneLeftText() {
        return zoneLeftText;
    }

    /**
     * Set the zoneLeftText
     *
     * @param zoneLeftText
     */
    public void setZoneLeftText(M2ReportHeaderFieldString zoneLeftText) {
        this.zoneLeftText = zoneLeftText;
    }

    /**
     * Get the zoneCenterText
     *
     * @return
     */
    public M2ReportHeaderFieldString getZoneCenterText() {
        return zoneCenterText;
    }

    /**
     * Set the zoneCenterText
     *
     * @param zoneCenterText
     */
    public void setZoneCenterText(M2ReportHeaderFieldString zoneCenterText) {
        this.zoneCenterText = zoneCenterText;
    }

    /**
     * Get the zoneRightText
     *
     * @return
     */
    public M2ReportHeaderFieldString getZoneRightText() {
        return zoneRightText;
    }

    /**
     * Set the zoneRightText
     *
     * @param zoneRightText
     */
    public void setZoneRightText(M2ReportHeaderFieldString zoneRightText) {
        this.zoneRightText = zoneRightText;
    }

    /**
     * Get the componentName
     *
     * @return
     */
    public String getComponentName() {
        return componentName;
    }

    /**
     * Set the componentName
     *
     * @param componentName
     */
    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    /**
     * Converts the zone offsets into page coordinates: each zone's Y is read as a distance down
     * from the top and becomes offsetY minus that distance. Run it only once per header, because a
     * second call would flip Y back.
     */
    void translateCoordinates(float marginX,
                              float offsetY,
                              float pageWidth) {
        if (zoneLeftText != null) {
            zoneLeftText.setY(offsetY - zoneLeftText.getY());
            // The left zone starts at the margin and the right zone at pageWidth minus the margin.
            // The center zone sits midway between them; with a margin of 30 and a width of 595, it
            // is at 30 + 535/2 = 297.5.
            zoneLeftText.setX(marginX);
        }
        if (zoneRightText != null) {
            zoneRightText.setY(offsetY - zoneRightText.getY());
            zoneRightText.setX(pageWidth - marginX);
        }
        if (zoneCenterText != null) {
            zoneCenterText.setY(offsetY - zoneCenterText.getY());
            zoneCenterText.setX(marginX + ((pageWidth - (2f * marginX)) / 2f));
        }
    }

    /**
     * Sets the zone Y before translateCoordinates turns it into a page position. The center zone
     * is only set when its Y is still 0, so an explicit center offset survives.
     */
    void setZoneHeight(float height) {
        if (zoneLeftText != null) {
            zoneLeftText.setY(height);
        }
        if (zoneRightText != null) {
            zoneRightText.setY(height);
        }
        if (zoneCenterText != null) {
            if (zoneCenterText.getY() == 0.0f) {
                zoneCenterText.setY(height);
            }
        }
    }

}
