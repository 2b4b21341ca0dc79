/*
 * Builds one movement for each nonzero holding of a delisted asset, across every owner in the list
 * it is given. A positive quantity becomes "Asset Out", and a negative quantity becomes "Asset In"
 * with the quantity sign flipped. Two radio buttons choose between the holding's cost and average
 * price or zero amounts, the latter taking the gain or loss. setAsset fills the description field,
 * while each movement gets its own comment that includes its signed quantity.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.CreateGroupMovementsInterface;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetInOutData;
import com.ralbera.m2crm.movement_entry.data.AssetOwnersHoldingsData;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A panel for closing delisted assets.
 */
public class GroupCloseDelistedPanel extends JPanel implements CreateGroupMovementsInterface
{
   public GroupCloseDelistedPanel()
   {
      super(new GridBagLayout());
      internationalize();
      initGUI();
   }

   // Gui controls
   private JRadioButton rbCloseAtHoldingCost = new JRadioButton("Close using M2 Holding cost - no Lose/Gain");
   private JRadioButton rbCloseAtZeroCost = new JRadioButton("Close at zero cost - take Lose/Gain");
   private JLabel laComment = new JLabel("Description");
   private JTextField edComment = new JTextField();

   private void initGUI()
   {

      GUIManager.setPreferredWidth(edComment, 270);

      add(rbCloseAtHoldingCost, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(4, 10, 0, 0), 0, 0));
      add(rbCloseAtZeroCost, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(4, 10, 0, 0), 0, 0));
      add(laComment, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(4, 10, 0, 0), 0, 0));
      add(edComment, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(4, 10, 0, 0), 0, 0));

      // Closing at holding cost is the default choice.
      rbCloseAtHoldingCost.setSelected(true);

      //do by hand due to the two fields being interdependent
      rbCloseAtHoldingCost.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            if (rbCloseAtHoldingCost.isSelected()) {
               rbCloseAtZeroCost.setSelected(false);
            } else {
               rbCloseAtZeroCost.setSelected(true);
            }
         }
      });
      rbCloseAtZeroCost.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            if (rbCloseAtZeroCost.isSelected()) {
               rbCloseAtHoldingCost.setSelected(false);
            } else {
               rbCloseAtHoldingCost.setSelected(true);
            }
         }
      });
   }

   // CreateGroupMovementsInterface methods
   public void addTabComponents(ComponentHolder oHolder)
   {
      oHolder.add(rbCloseAtHoldingCost);
      oHolder.add(rbCloseAtZeroCost);
   }

   /**
    * Both choices are always valid and the comment is optional, so nothing can fail here.
    */
   public boolean validateFields()
   {
      //nothing to validate
      return true;
   }

   /**
    * @param oAsset the asset used to build the comment
    */
   public void setAsset(AssetData oAsset)
   {
      moAsset = oAsset;
      constructComment();
   }

   private AssetData moAsset = null;

   /**
    * The description field shows the literal word "quantity" because it is not tied to any one
    * holding. It needs the asset's exchange to be non-null.
    */
   private void constructComment()
   {
      String sAsset = "";
      if (moAsset != null) {
         sAsset = moAsset.getCode() + ":" + moAsset.getExchange().getCode();
      }

      String sComment = "CLOSED quantity " + sAsset + " De-Listed Asset";
      edComment.setText(sComment);
   }

   /**
    * Receives the quantity before any sign flip, so an "Asset In" comment shows a negative number,
    * for example "CLOSED -30.0 …".
    */
   private String constructComment(double qty)
   {
      String sAsset = "";
      if (moAsset != null) {
         sAsset = moAsset.getCode() + ":" + moAsset.getExchange().getCode();
      }

      return "CLOSED " + qty + " " + sAsset + " De-Listed Asset";
   }

   /**
    * The movements carry the oAsset argument, but their comments use the asset set through
    * setAsset.
    */
   public List createMovements(AssetData oAsset, Date oDate, List assetOwnersHoldings)
   {
      // Read once, so every movement in this call uses the same cost choice.
      boolean bZeroCost = rbCloseAtZeroCost.isSelected();

      List oResults = new ArrayList();

      for (int i = 0; i < assetOwnersHoldings.size(); ++i) {
         AssetOwnersHoldingsData ownersHoldings = (AssetOwnersHoldingsData)assetOwnersHoldings.get(i);

         // get owner
         String ownerUid = ownersHoldings.getOwnerUid();
         // Looked up once per owner. The account lookup below requires a non-null result.
         QuikOwnerData owner = QuikOwnerData.getByUID(ownerUid);

         // get holdings

         List holdings = ownersHoldings.getHoldings();
         for (int j = 0; j < holdings.size(); ++j) {
            HoldingData holding = (HoldingData)holdings.get(j);

            // get qty
            String sQty = holding.getQty();
            // Zero-quantity holdings are skipped. The text is parsed with parseNumber, so
            // formatted quantities are read the same way in both places.
            if (M2Formatter.parseNumber(sQty) != 0) {
               double qty = M2Formatter.parseNumber(sQty);

               MovementData oMvmt = new MovementData();
               // Added before it is filled; the list holds the same object, so later setters still
               // apply to it.
               oResults.add(oMvmt);

               String sAmount, sPrice;
               if (bZeroCost) {
                  // Zero cost sets price, net and gross all to a formatted zero, so the full
                  // holding cost becomes the gain or loss.
                  sAmount = M2Formatter.formatAmount("0");
                  sPrice = M2Formatter.formatAmount("0");
               } else {
                  sAmount = holding.getCost();
                  sPrice = holding.getAvgPrice();
               }

               // For example, qty 120 gives "Asset Out" with the original quantity text, and qty
               // -30 gives "Asset In" with quantity "30.0".
               if (qty > 0)
                  oMvmt.setType("Asset Out");
               else {
                  oMvmt.setType("Asset In");
                  sQty = Double.toString(-qty);
               }

               // Relies on the detail data of a MovementData being an AssetInOutData after
               // setType.
               AssetInOutData oAssetInOut = (AssetInOutData)oMvmt.getDetailData();
               oAssetInOut.setAsset(oAsset);
               oAssetInOut.setHoldingToSell(holding);

               String sHoldingUID = holding.getHoldingUID();
               oAssetInOut.setHoldingToSellUID(sHoldingUID);

               String comment = constructComment(qty);
               oAssetInOut.setComment(comment);

               oAssetInOut.setOwner(owner);

               oAssetInOut.setDate(oDate);

               oAssetInOut.setPrice(sPrice);

               oAssetInOut.setQuantity(sQty);

               // Net and gross are set to the same amount, because no charges apply to a delisting
               // close.
               oAssetInOut.setNetAmount(sAmount);

               oAssetInOut.setGrossAmount(sAmount);

               // get ccy
               String sCcy = holding.getCcy();
               CurrencyData oCurrency = CurrencyData.getByCode(sCcy);
               oAssetInOut.setCurrency(oCurrency);

               // get account
               String account = holding.getAccount();
               // The holding stores the account by its short name, and the name is resolved
               // against the owner found above.
               AccountData oAccount = owner.getAccountByShortName(account);
               oAssetInOut.setAccount(oAccount);
            }
         }
      }
      return oResults;
   }

   /**
    * Resets only the description; the cost choice made with the radio buttons stays as it was.
    */
   public void clearGUI()
   {
      edComment.setText("");
   }

   //************************************
   // MULTI LANGUAGE MANAGEMENT
   //************************************

   private String translate(String sIdentifier)
   {
      return Translator.translate(sIdentifier);
   }

   /**
    * Runs before initGUI in the constructor, replacing the English defaults with the translated
    * label and button texts.
    */
   private void internationalize()
   {
      // Labels
      laComment.setText(translate("LAB0080"));
      rbCloseAtHoldingCost.setText(translate("LAB1189"));
      rbCloseAtZeroCost.setText(translate("LAB1190"));
   }

}
