package com.ralbera.controller.compliance;

import java.io.Serializable;

/**
 * placeholder for client-specific compliance data; currently holds no fields.
 */
public class ClientComplianceData implements Serializable {

}
