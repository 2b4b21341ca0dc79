/*
 * Holds auto-rec movements grouped into per-date buckets keyed by the date's toString text, plus
 * search settings such as client, asset, movement type and rules. The current movementDateStr
 * selects the bucket that most getters, setters and clear methods act on, so setMovementDate must
 * run before them. In client-summary mode, movements are filed under that current key in a bucket
 * with no date. Other movements go to the bucket of their own date. Bucket work is delegated to
 * AutoRecsForDateImpl, and compareTo orders instances by client search name.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.AutoRecs;
import com.ralbera.m2crm.data.AutoRecsForDate;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.RefItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoRecsImpl implements AutoRecs, Comparable {

    private ClientProxy client;

    private RefItem branchOffice;
    
    private RefItem adminMethod;
    
    private Date movementDate;
    
    /**
     * Key of the current bucket. It is null until setMovementDate runs, and HashMap accepts that
     * null as a key.
     */
    private String movementDateStr;
    
    private String assetM2ID;
    
    private String movementType;

    private boolean clientSummary = false;
    
    private boolean clientMovements = false;
    
    /**
     * Zero means no client is selected. getAutoRecsMovements returns null when both this and
     * assetM2ID are unset.
     */
    private long clientUID;
    
    private int costRule = 0;
    
    private int autoRecSearchRule = 0;
    
    private boolean last30Days = false;

    /**
     * Maps date text to its bucket. It is created by the first add, so the getters return null
     * before then.
     */
    private Map autoRecsByDate;
    
    public AutoRecsImpl(){
        
    }
    
    public ClientProxy getClient(){
        return client;
    }
    
    public void setClient(ClientProxy client){
        this.client = client;
    }
    
    public RefItem getBranchOffice(){
        return branchOffice;
    }
    
    public void setBranchOffice(RefItem branchOffice){
        this.branchOffice = branchOffice;
    }
    
    public RefItem getAdminMethod(){
        return adminMethod;
    }
    
    public void setAdminMethod(RefItem adminMethod){
        this.adminMethod = adminMethod;
    }
    
    public Date getMovementDate(){
        return movementDate;
    }
    
    /**
     * Keeps the key string in step with the date. A null date maps to "", so later lookups use the
     * empty key.
     */
    public void setMovementDate(Date movementDate){
        this.movementDate = movementDate;
        if( movementDate != null )
            this.movementDateStr = movementDate.toString();
        else
            this.movementDateStr = "";
    }
    
    public String getAssetM2ID(){
        return assetM2ID;
    }
    
    public void setAssetM2ID(String assetM2ID){
        this.assetM2ID = assetM2ID;
    }
    
    /**
     * Finds the asset by assetM2ID in the current date's bucket. It returns null when there is no
     * map or no bucket.
     */
    public Asset getAsset(){
        if( autoRecsByDate == null )
            return null;
        
        AutoRecsForDateImpl autoRecsForDate = (AutoRecsForDateImpl)
                autoRecsByDate.get(movementDateStr);
        if( autoRecsForDate == null )
            return null;
        
        return autoRecsForDate.getAutoRecsAsset(assetM2ID);
    }
    
    public String getMovementType(){
        return movementType;
    }

    public int getCostRule() {
        return costRule;
    }
    
    public void setCostRule(int rule){
        this.costRule = rule;
    }
    
    public void setMovementType(String movementType){
        this.movementType = movementType;
    }
    
    /**
     * Each list item must be an AutoRecsForDateImpl, because the lookups cast buckets to that
     * class. An item whose date text matches an earlier one replaces it.
     */
    public void addAutoRecsDates(List autoRecsDates){
        if( autoRecsByDate == null )
            autoRecsByDate = new HashMap();
        
        AutoRecsForDate autoRecsForDate;
        for( int i=0; i < autoRecsDates.size(); i++ ){
            autoRecsForDate = (AutoRecsForDate)autoRecsDates.get(i);
            String movementDateStr = autoRecsForDate.getMovementDate().toString();
            autoRecsByDate.put(movementDateStr, autoRecsForDate);
        }
    }
    
    public void addAutoRecMovement(AutoRecMovement autoRecMvmt){
        // Client-summary mode ignores the movement's own date and files it under the current key.
        if( isClientSummary() )
            addClientAutoRecMovement(autoRecMvmt);
        else{
            Date movementDate = autoRecMvmt.getMovementDate();
            // A movement without a date cannot be keyed, so it is dropped without notice.
            if( movementDate == null )
                return;
            
            String movementDateStr = movementDate.toString();

            if( autoRecsByDate == null )
                autoRecsByDate = new HashMap();
        
            AutoRecsForDateImpl autoRecsForDate = (AutoRecsForDateImpl)
                autoRecsByDate.get(movementDateStr);

            // The first movement for a date creates that date's bucket, stamped with the date.
            if( autoRecsForDate == null ){
                autoRecsForDate = new AutoRecsForDateImpl();
                autoRecsForDate.setMovementDate(movementDate);
                autoRecsByDate.put(movementDateStr, autoRecsForDate);
            }

            // Passes false, matching the isClient flag that removal uses for non-client movements.
            autoRecsForDate.addAutoRecMovement(autoRecMvmt, false);
        }
    }

    /**
     * Looks up a client movement under the current date key, and any other movement by its own
     * date. It does nothing when a non-client movement's date is null or no bucket exists.
     */
    public void removeAutoRecMovement(AutoRecMovement autoRecMvmt, boolean isClient){
        Date movementDate = autoRecMvmt.getMovementDate();
        if( !isClient && movementDate == null )
            return;

        if( autoRecsByDate == null )
            return;

        // addClientAutoRecMovement filed client movements under the current key, so removal must
        // look there and not at the movement's own date.
        String movementDateStr = isClient ? this.movementDateStr : movementDate.toString();

        AutoRecsForDateImpl autoRecsForDate = (AutoRecsForDateImpl)
            autoRecsByDate.get(movementDateStr);
        if( autoRecsForDate == null )
            return;

        autoRecsForDate.removeAutoRecMovement(autoRecMvmt, isClient);
    }
    
    /**
     * Returns a new list of all buckets in hash order, not sorted by date.
     */
    public List getAutoRecsDates(){
        if( autoRecsByDate == null )
            return null;
        
        Collection arsC = autoRecsByDate.values();
        List arsL = new ArrayList();
        arsL.addAll(arsC);
        return arsL;
    }
    
    public List getAutoRecsAssets(){
        if( autoRecsByDate == null )
            return null;
        
        AutoRecsForDateImpl autoRecsForDate = (AutoRecsForDateImpl)
                autoRecsByDate.get(movementDateStr);
        if( autoRecsForDate == null )
            return null;
        
        return autoRecsForDate.getAutoRecsAssets();
    }
    
    public List getAutoRecsClients(){
        if( autoRecsByDate == null )
            return null;
        
        AutoRecsForDateImpl autoRecsForDate = (AutoRecsForDateImpl)
                autoRecsByDate.get(movementDateStr);
        if( autoRecsForDate == null )
            return null;
        
        return autoRecsForDate.getAutoRecsClients();
    }
    
    /**
     * Movement types are read for the current asset only.
     */
    public List getAutoRecsMvmtTypes(){
        if( autoRecsByDate == null )
            return null;
        
        AutoRecsForDateImpl autoRecsForDate = (AutoRecsForDateImpl)
                autoRecsByDate.get(movementDateStr);
        if( autoRecsForDate == null )
            return null;
        
        return autoRecsForDate.getAutoRecsMvmtTypes(assetM2ID );
    }
    
    public List getAutoRecsMovements(){
        // The client-summary flag decides whether client or asset movements are returned.
        return getAutoRecsMovements(isClientSummary());
    }
    
    public List getAutoRecsMovements(boolean isClient){
        if( autoRecsByDate == null )
            return null;
        
        AutoRecsForDateImpl autoRecsForDate = (AutoRecsForDateImpl)
                autoRecsByDate.get(movementDateStr);
        if( autoRecsForDate == null )
            return null;
        
        // Example: clientUID 0 with a null assetM2ID returns null here. With isClient true,
        // clientUID 0 and assetM2ID "A", the first branch fails and the second needs isClient
        // false, so null is returned as well.
        if( clientUID == 0 && assetM2ID == null )
            return null;
        
        if( isClient && clientUID > 0 )
            return autoRecsForDate.getAutoRecsClientMovements(clientUID);
        else if( !isClient && assetM2ID != null )
            return autoRecsForDate.getAutoRecsAssetMovements(
                    assetM2ID, movementType );
        else
            return null;
    }
    
    /**
     * Kept apart from the date buckets, so setting or reading it never changes them.
     */
    private List<AutoRecMovement> alternateMovements = null;
    
    public void setAutoRecsMovementsAlternate(
            List<AutoRecMovement> autoRecsMovements)
    {
        alternateMovements = autoRecsMovements;
    }
    
    public List<AutoRecMovement> getAutoRecsMovementsAlternate(){
        return alternateMovements;
    }
    
    /**
     * Replaces the current date's movements and then drops the bucket when it becomes empty, so
     * later getters see null for that date. It does nothing when the current date has no bucket.
     */
    public void setAutoRecsMovements(List autoRecsMovements){
        if( autoRecsByDate == null )
            return;

        AutoRecsForDateImpl autoRecsForDate = (AutoRecsForDateImpl)
            autoRecsByDate.get(movementDateStr);

        if( autoRecsForDate == null )
            return;
        
        // The UID is passed as text, so 42 becomes "42".
        if( isClientSummary() )
            autoRecsForDate.setAutoRecsClientMovements(autoRecsMovements, ""+clientUID);
        else
            autoRecsForDate.setAutoRecsMovements(
                    autoRecsMovements, assetM2ID, movementType);
        
        // Remove the date if it is empty. It does not have any more
        // movements on this date.
        int size = autoRecsForDate.getAutoRecsMovementsSize();
        if( size == 0 )
            autoRecsByDate.remove(movementDateStr);
    }
    
    /**
     * Empties the buckets but keeps the map and every search setting.
     */
    public void clear(){
        if( autoRecsByDate != null )
            autoRecsByDate.clear();
    }
    
    /**
     * Only the current date's bucket is cleared; buckets for other dates keep their assets.
     */
    public void clearAssets(){
        if( autoRecsByDate != null ){
            AutoRecsForDateImpl autoRecsForDate = (AutoRecsForDateImpl)
                autoRecsByDate.get(movementDateStr);
            if( autoRecsForDate != null )
                autoRecsForDate.clearAssets();
        }
    }
    
    public void clearClients(){
        if( autoRecsByDate != null ){
            AutoRecsForDateImpl autoRecsForDate = (AutoRecsForDateImpl)
                autoRecsByDate.get(movementDateStr);
            if( autoRecsForDate != null )
                autoRecsForDate.clearClients();
        }
    }

    /**
     * Returns 0 when the argument is not of this class or this client is null. Otherwise an own
     * name of null against a client named "B" gives -1. An own name "A" against a null client, or
     * against a client with a null name, gives 1. "A" against "B" compares the strings and gives a
     * negative number.
     */
    public int compareTo(Object o) {
        if( o != null && o instanceof AutoRecsImpl &&
                client != null ){
            AutoRecsImpl oAutoRecsImpl = (AutoRecsImpl)o;
            String myClientName = client.getSearchName();

            ClientProxy otherClient = oAutoRecsImpl.getClient();

            if( myClientName == null &&	otherClient == null )
                return 0;
            else if( myClientName == null && otherClient != null )
                return -1;
            else if( myClientName != null && otherClient == null )
                return 1;

            String otherClientName = otherClient.getSearchName();
            if( otherClientName == null )
                return 1;

            return myClientName.compareTo(otherClientName);
        }
        return 0;
    }

    public boolean isClientSummary() {
        return clientSummary;
    }

    public void setClientSummary(boolean clientSummary) {
        this.clientSummary = clientSummary;
    }

    public boolean isClientMovements() {
        return clientMovements;
    }

    public void setClientMovements(boolean clientMovements) {
        this.clientMovements = clientMovements;
    }
    
    /**
     * Files client movements under the current search key in a bucket with a null date, so they
     * share one bucket per search date whatever their own dates are.
     */
    private void addClientAutoRecMovement(AutoRecMovement autoRecMvmt){
        if( autoRecsByDate == null )
            autoRecsByDate = new HashMap();
        
        AutoRecsForDateImpl autoRecsForDate = (AutoRecsForDateImpl)
            autoRecsByDate.get(movementDateStr);
        
        if( autoRecsForDate == null ){
            autoRecsForDate = new AutoRecsForDateImpl();
            autoRecsForDate.setMovementDate(null);
            autoRecsByDate.put(movementDateStr, autoRecsForDate);
        }
        
        // Passes true, matching the isClient flag that removal uses for client movements.
        autoRecsForDate.addAutoRecMovement(autoRecMvmt, true);
    }

    public void setClientUID(long uid) {
        this.clientUID = uid;
    }

    public long getClientUID() {
        return this.clientUID;
    }
    
    public int getAutoRecSearchRule() {
        return autoRecSearchRule;
    }
    
    public void setAutoRecSearchRule(int autoRecSearchRule){
        this.autoRecSearchRule = autoRecSearchRule;
    }
    
    public boolean isLast30Days(){
        return last30Days;
    }
    
    public void setLast30Days( boolean last30Days ){
        this.last30Days = last30Days;
    }
    
    
}
