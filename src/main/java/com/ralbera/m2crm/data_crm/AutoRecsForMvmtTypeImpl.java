/*
 * Groups the auto-rec movements that share one movement type, keyed by each movement's uid. Adding
 * a movement whose uid is already stored replaces the earlier one. The first add creates the map.
 * getNumToVerify and removal work before that, while the list, size and bulk-set methods expect
 * the map to exist. compareTo orders groups by movement type.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.AutoRecsForMvmtType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoRecsForMvmtTypeImpl 
implements AutoRecsForMvmtType, Comparable {

    private String movementType;

    private Map autoRecMovements;
    
    /**
     * Returns the count as text, so three stored movements give "3". Before any add it returns an
     * empty string rather than "0".
     */
    public String getNumToVerify(){
        if( autoRecMovements == null )
            return "";
        int numToVerify = autoRecMovements.size();
        return Integer.toString(numToVerify);
    }
    
    public AutoRecsForMvmtTypeImpl(){}
    
    public String getMovementType() {
        return movementType;
    }
    
    public void setMovementType(String movementType){
        this.movementType = movementType;
    }
    
    public void addAutoRecMovement(AutoRecMovement autoRecMvmt){
        if( autoRecMovements == null )
            autoRecMovements = new HashMap();
        
        String uid = autoRecMvmt.getUid();
        autoRecMovements.put(uid, autoRecMvmt);
    }
    
    public void removeAutoRecMovement(AutoRecMovement autoRecMvmt){
        if( autoRecMovements == null )
            return;
        
        String uid = autoRecMvmt.getUid();
        autoRecMovements.remove(uid);
    }
    
    /**
     * Copies the map values into a new list, so changing the list leaves the group unchanged. The
     * order follows the hash map, not the order of insertion.
     */
    public List getAutoRecsMovements(){
        Collection arsC = autoRecMovements.values();
        List arsL = new ArrayList();
        arsL.addAll(arsC);
        return arsL;
    }
    
    /**
     * Clears the map and refills it through addAutoRecMovement. Duplicate uids in the input
     * collapse to the last one.
     */
    public void setAutoRecsMovements(List autoRecsMvmts){
        autoRecMovements.clear();
        
        AutoRecMovement autoRecMvmt;
        for( int i=0; i<autoRecsMvmts.size(); i++ ){
            autoRecMvmt = (AutoRecMovement)autoRecsMvmts.get(i);
            addAutoRecMovement(autoRecMvmt);
        }
    }
    
    public int getAutoRecsMovementsSize(){
        return autoRecMovements.size();
    }
    
    /**
     * Returns 0 when the argument is not of this class or either type is null, so such groups sort
     * as ties.
     */
    public int compareTo(Object o) {
        if( o != null && o instanceof AutoRecsForMvmtTypeImpl &&
                movementType != null ){
            AutoRecsForMvmtTypeImpl oAutoRecsForMvmtType = (AutoRecsForMvmtTypeImpl)o;
            String otherType = oAutoRecsForMvmtType.getMovementType();
            if( otherType != null  )
                return movementType.compareTo(otherType);
        }
        return 0;
    }

}
