/*
 * Reacts to clicks on an aggregation table: a click in column 0 of a client row expands or
 * collapses it, and a click in column 7 of a holding row toggles whether that holding is included.
 * The first expansion of a client with no child rows loads its holdings through a progress-dialog
 * task before the model expands it. Loaded holding lines are merged by asset UID into one child
 * row per asset, with quantities summed. The valuation date and currency given at construction
 * drive the search, and the optional family group decides the initial inclusion of each asset.
 */
package com.ralbera.m2crm.aggregation;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AggregatedClientTableChangeObserver;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data_crm.ClientImpl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

import org.apache.log4j.Logger;

public class ExpandHoldingsMouseListener extends MouseAdapter{

	private static final Logger logger = Logger.getLogger(ExpandHoldingsMouseListener.class);
	
	private final JTable table;
	private final AggregationTableModel model;
	private final Date asAtDate;
	private final Currency valCurrency;
	/**
	 * May be null; change notifications are then skipped.
	 */
	private final AggregatedClientTableChangeObserver observer;
	/**
	 * May be null, in which case every newly loaded holding starts included.
	 */
	private final FamilyGroup familyGroup;
	
	public ExpandHoldingsMouseListener(JTable table, AggregationTableModel model,
			Date asAtDate, Currency valCurrency, AggregatedClientTableChangeObserver observer, FamilyGroup familyGroup) {
		this.table = table;
		this.model = model;
		this.asAtDate = asAtDate;
		this.valCurrency = valCurrency;
		this.observer = observer;
		this.familyGroup = familyGroup;
	}
	
	public void mouseClicked(MouseEvent me){
		int row = table.rowAtPoint(me.getPoint());
		int col = table.columnAtPoint(me.getPoint());
		// rowAtPoint returns -1 when the click lands below the last row, so such clicks are
		// ignored.
		if(row>-1){
			AggregatedClientTableRowBean bean = model.get(row);
			if(col==0){
				if(bean instanceof AggregatedClientRowBean){
					AggregatedClientRowBean clientBean = (AggregatedClientRowBean)bean;
					if (!clientBean.isClientExpanded()){
						clientBean.setClientExpanded(!clientBean.isClientExpanded());
						model.fireTableRowsUpdated(row, row);
						// Holdings are loaded lazily and only while the client has no children; a
						// failed or empty load leaves it empty, so the next expansion tries again.
						if(clientBean.getChildren().size()==0){
							loadHoldings(clientBean);
						}
						model.expandClient(clientBean);
					}else{
						clientBean.setClientExpanded(!clientBean.isClientExpanded());
						model.contractClient(clientBean);
					}
				}
			}else if(col==7){
				if(bean instanceof AggregatedHoldingRowBean){
					AggregatedHoldingRowBean holding = (AggregatedHoldingRowBean)bean;
					AggregatedClientRowBean parent = holding.getParent();
					// The parent's excluded count is adjusted before the flag flips: an included
					// holding is about to become excluded, so the count goes up.
					if (holding.isIncluded()){
						parent.incExcludedChildRefCount();
					}else{
						parent.decExcludedChildRefCount();
					}
					holding.setIncluded(!holding.isIncluded());
					// Repaints from the parent row down to the clicked row so the parent's figures
					// are redrawn too; with the parent at 3 and the holding at 6, rows 3 to 6
					// update.
					model.fireTableRowsUpdated(model.getIndex(parent),row);
					if (observer!=null){
						observer.notifyTableChanged(); 
					}
				}
			}
		}
	}
	
	/**
	 * Loads the holdings of the supplied client from the data source and sets them as its children.
	 * @param bean the client row to load holdings for
	 */
	private void loadHoldings(AggregatedClientRowBean bean){
		// Looks the client up by the row's UID; when it is not held in memory, an error is shown
		// and no children are added.
		final Client client = ClientImpl.getByUID(bean.getUID());
		if(client==null){
			CRMControl.getCRMFrame().handleError("Client " + bean.getSearchName() + " not loaded into memory.");
		}else{
			CRMControl.getCRMFrame().showProgressDialog("Loading holdings for " + client.getSearchName(), new LongIndeterminateTask() {
				
				public void start() {
					try{
						HoldingSearchParameters params = new HoldingSearchParameters();
						params.setClient(client);
						params.setAsAtDate(asAtDate);
						// Requests a sort by the SRT_ALPHA code with no minor grouping; the merge
						// below assigns row order from the sequence of the returned lines.
						params.setMajorGrouping(CRMControl.getDataSource().getAssetSearchMajorGroupingByCode("SRT_ALPHA"));
						params.setMinorGrouping(CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("NONE"));
						params.setValuationCurrency(valCurrency);
						params.setIncludeAccruedInterestData(false);
						params.setIncludeAssetStrategyData(false);
						HoldingSearchResult result = CRMControl.getDataSource().getHoldings(params);
						logger.info(result.size() + " holdings loaded for client " + client.getSearchName());
						setHoldingsOnClient(bean, result);
					}catch(Exception e){
						logger.error("Exception", e);
						CRMControl.getCRMFrame().handleMessageLater("An error occurred while loading the holdings for " + client.getSearchName() + ": " + e.getMessage());
					}
					// Runs after both the success and the error path, so the progress task always
					// finishes.
					setDone(true);
				}
				
				// Merges lines sharing an asset UID, so lines for one UID with quantities 100 and
				// 50 become a single child with quantity 150; lines whose UID is null or empty are
				// dropped.
				private void setHoldingsOnClient(AggregatedClientRowBean client, HoldingSearchResult result){
					Map<String,AggregatedHoldingRowBean> holdingIndex = new HashMap<String,AggregatedHoldingRowBean>();
					int index = 0;
					for (int i=0;i<result.getHoldingLineCount();i++){
						HoldingLine holding = result.getHoldingLine(i);
						if(holding.getAssetUID()!=null && holding.getAssetUID().length()>0){
							AggregatedHoldingRowBean holdingBean = holdingIndex.get(holding.getAssetUID());
							if(holdingBean==null){
								holdingBean = new AggregatedHoldingRowBean();
								holdingIndex.put(holding.getAssetUID(), holdingBean);
								client.getChildren().add(holdingBean);
								holdingBean.setParent(client);
								holdingBean.setAssetName(holding.getAssetName());
								String symbol = holding.getAssetCode();
								if(holding.getExchange()!=null && holding.getExchange().length()>0){
									symbol += ":" + holding.getExchange();
								}
								holdingBean.setExchSymbol(symbol);
								holdingBean.setClientID(client.getClientID());
								holdingBean.setSearchName(client.getSearchName());
								holdingBean.setIncluded(true);
								holdingBean.setUID(holding.getAssetUID());
								// index counts distinct assets only, so repeated lines for an
								// asset keep the position of its first line.
								holdingBean.setHoldingIndex(index++); // set the index the first time we see the holding
							}
							// Applied on every line, so the family group's exclusion overrides the
							// default true set on creation.
							if (familyGroup!=null){
								boolean assetExcluded = familyGroup.isAssetExcluded(client.getUID(), holding.getAssetUID());
								holdingBean.setIncluded(!assetExcluded);
							}
							holdingBean.addHoldingUID(holding.getHoldingUIDs());
							double qty = 0;
							try{
								// For cash assets the cost field stands in for the quantity.
								if(holding.isCashAsset()){
									qty = M2Formatter.parseDouble(holding.getCost());
								}else{
									qty = M2Formatter.parseDouble(holding.getQty());
								}
								holdingBean.setQuantity(holdingBean.getQuantity()+qty);
							}catch(Exception e){
								logger.error(e.getMessage(), e);
							}
						}
					}
					holdingIndex.clear();
					holdingIndex = null;
				}
				
			});
		}
	}
}
