/*
 * Builds movement documents for import through static factories that share no fields, so each call
 * works only on the creator it returns. Each factory creates an M001Creator tagged "M001", or
 * "M005" for position lists, and calls generateTokenNode, a generateMvmtHeaderNode overload with
 * the movement code, generateMvmtSourceNode, one or two holding-component generators and, for many
 * movement types, generateChargeGroup. An investment leg is tagged "hldCpt1" and a following cash
 * leg "hldCpt2". Cash-only movements start at "hldCpt1". Almost every movement comes as a pair:
 * one overload passes only the code and comment to the header, and the other also unwraps an
 * action group, movement status, override reason and performance override. Slots the movement does
 * not use are passed as null, empty strings or zeros.
 */
package com.ralbera.mvmtserviceclient.m001creation;

import java.util.Date;
import java.util.List;

/**
 * Static factory methods that build M001 and M005 movement documents for
 * import. Each method fills in the token, movement header, movement source
 * and the holding components that belong to the movement type.
 */
public class M001CreatorForImport extends MCreator {

  /**
   * Public scheme names for callers. DEFAULT_AMOUNT_SCHEME is bound to M2_AMOUNT_SCHEME, so it
   * reads "m2". As a compile-time constant, it follows any change to that constant when dependent
   * code is recompiled.
   */
  public static final String M2_AMOUNT_SCHEME = "m2";
  public static final String REVERSE_M2_AMOUNT_SCHEME = "reverseM2";
  public static final String DEFAULT_AMOUNT_SCHEME = M2_AMOUNT_SCHEME;

  /**
   * Private, so nothing outside the class can create an instance. Construction only runs
   * generateRootNode with the given tag. The factories below do not use it; they each build an
   * M001Creator instead.
   */
  private M001CreatorForImport (String sTag) {
    generateRootNode (sTag);
  }

  /**
   * Create a M005 instance holding the given positions.
   */
  public static M001Creator createM005HoldingPos (
    String comment, M001MvmtSource mvmtSource, M001PosSource posSource, 
    List positions) {
    // The comment-only position snapshot uses header code POS and adds a position source after the
    // movement source, which no M001 factory does. A null positions list is skipped, so the
    // document then has token, header and both sources but no positions; an empty list gives the
    // same result.
    M001Creator m005 = new M001Creator ("M005");
    m005.generateTokenNode ();
    m005.generateMvmtHeaderNode ("POS", comment);
    m005.generateMvmtSourceNode (mvmtSource);
    m005.generatePosSourceNode (posSource);
    // Index loop over a raw List. Each element is cast to M005HoldingPos, so any other element
    // type throws ClassCastException at that element, after the earlier positions were already
    // generated. List order is kept, and every position is written with the same tag hldPos rather
    // than a numbered one.
    if (positions != null) {
      for (int i = 0; i < positions.size (); i++) {
        M005HoldingPos position = (M005HoldingPos)positions.get (i);
        m005.generateHldgPos ("hldPos", position);
      }
    }
    return m005;
  }

  /**
   * Create a M005 instance holding the given positions.
   */
  public static M001Creator createM005HoldingPos (
    String comment, M001ActionGroup actionGroup,
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource,
    M001PosSource posSource, List positions) {
    // Same build as the comment-only overload, except that the header also gets the action group,
    // movement status, override reason and performance override, each read through its getter. If
    // any wrapper argument is null, a NullPointerException is thrown after the token step has
    // already run on this creator.
    M001Creator m005 = new M001Creator ("M005");
    m005.generateTokenNode ();
    // Full-header argument order, kept by every full overload in the class: code, action group,
    // status, type override reason, performance override, then the comment last. Swapping the two
    // plain strings would compile without error, because both are String.
    m005.generateMvmtHeaderNode ("POS", actionGroup.getActionGroup (),
      movementStatus.getMovementStatus (), typeOverrideReason, 
      performanceOverride.getPerformanceOverride (), comment);
    m005.generateMvmtSourceNode (mvmtSource);
    m005.generatePosSourceNode (posSource);
    // The null-list guard and the per-element cast behave exactly as in the simpler overload, so
    // the same ClassCastException rule applies here.
    if (positions != null) {
      for (int i = 0; i < positions.size (); i++) {
        M005HoldingPos position = (M005HoldingPos)positions.get (i);
        m005.generateHldgPos ("hldPos", position);
      }
    }
    return m005;
  }

  public static M001Creator createDeposit (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentID, String instrumentIDAmtScheme, 
    Date effectiveDate, M001CurrencyValue grossConsideration, 
    M001CurrencyValue netConsideration, M001CurrencyValue cumCashEffect) {
    // Deposit with one cash leg at hldCpt1, no settlement date and no charge group. The null in
    // the fifth argument fills the gross trade consideration slot: it is the same position into
    // which the cash interest factories pass grossTradeConsideration in this eight-argument cash
    // overload.
    M001Creator deposit = new M001Creator ("M001");
    // Every deposit overload calls generateRootNode with M001 straight after construction and
    // before the token; the other M001 factories skip this call. A new deposit variant should keep
    // the same order as its siblings.
    deposit.generateRootNode ("M001");
    deposit.generateTokenNode ();
    deposit.generateMvmtHeaderNode ("DEP", movementComment);
    deposit.generateMvmtSourceNode (mvmtSource);
    deposit.generateCashHldgCpt ("hldCpt1", instrumentID, 
      instrumentIDAmtScheme, effectiveDate, null, grossConsideration, 
      netConsideration, cumCashEffect);
    return deposit;
  }

  public static M001Creator createDeposit (
    String movementComment, M001ActionGroup actionGroup,
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentID, String instrumentIDAmtScheme,
    Date effectiveDate, M001CurrencyValue grossConsideration, 
    M001CurrencyValue netConsideration, M001CurrencyValue cumCashEffect) {
    // Full-header deposit. The cash leg is identical to the comment-only variant. The action
    // group, status and performance override objects must be non-null, because their getters are
    // called while the header arguments are being built.
    M001Creator deposit = new M001Creator ("M001");
    deposit.generateRootNode ("M001");
    deposit.generateTokenNode ();
    deposit.generateMvmtHeaderNode ("DEP", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason, 
      performanceOverride.getPerformanceOverride (),  movementComment);
    deposit.generateMvmtSourceNode (mvmtSource);
    // The cash leg's cumulative cash effect is taken from the caller; only the gross trade
    // consideration slot is forced to null for deposits.
    deposit.generateCashHldgCpt ("hldCpt1", instrumentID, 
      instrumentIDAmtScheme, effectiveDate, null, grossConsideration, 
      netConsideration, cumCashEffect);
    return deposit;
  }

  public static M001Creator createDeposit (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentID, 
    String instrumentIDAmtScheme, Date effectiveDate, Date settlementDate, 
    M001CurrencyValue grossConsideration, M001CurrencyValue netConsideration, 
    M001CurrencyValue cumCashEffect) {
    // Deposit with a settlement date. Adding settlementDate as the sixth argument selects the
    // nine-argument cash overload, so the forced null moves one place right and still lands in the
    // gross trade consideration slot. For example, the arguments run effectiveDate,
    // settlementDate, null, then gross, net and cumulative values.
    M001Creator deposit = new M001Creator ("M001");
    deposit.generateRootNode ("M001");
    deposit.generateTokenNode ();
    deposit.generateMvmtHeaderNode ("DEP", movementComment);
    deposit.generateMvmtSourceNode (mvmtSource);
    deposit.generateCashHldgCpt ("hldCpt1", instrumentID, 
      instrumentIDAmtScheme, effectiveDate, settlementDate, null, 
      grossConsideration, netConsideration, cumCashEffect);
    return deposit;
  }

  public static M001Creator createDeposit (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentID, String instrumentIDAmtScheme,
    Date effectiveDate, Date settlementDate, 
    M001CurrencyValue grossConsideration, M001CurrencyValue netConsideration, 
    M001CurrencyValue cumCashEffect) {
    // Full-header deposit with a settlement date. It combines the unwrapped header fields with the
    // nine-argument cash call. There is still no charge group, as in all deposit overloads.
    M001Creator deposit = new M001Creator ("M001");
    deposit.generateRootNode ("M001");
    deposit.generateTokenNode ();
    deposit.generateMvmtHeaderNode ("DEP", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason, 
      performanceOverride.getPerformanceOverride (), movementComment);
    deposit.generateMvmtSourceNode (mvmtSource);
    deposit.generateCashHldgCpt ("hldCpt1", instrumentID, 
      instrumentIDAmtScheme, effectiveDate, settlementDate, null, 
      grossConsideration, netConsideration, cumCashEffect);
    return deposit;
  }

  public static M001Creator createCBAL (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentID, String instrumentIDAmtScheme,
    Date effectiveDate, M001CurrencyValue grossConsideration, 
    M001CurrencyValue netConsideration, M001CurrencyValue cumCashEffect) {
    // Cash balance movement, code CBL. Its shape matches the comment-only deposit: one cash leg at
    // hldCpt1, the gross trade consideration slot null, no settlement date and no charges. Unlike
    // the deposits, it makes no explicit generateRootNode call.
    M001Creator cbal = new M001Creator ("M001");
    cbal.generateTokenNode ();
    cbal.generateMvmtHeaderNode ("CBL", movementComment);
    cbal.generateMvmtSourceNode (mvmtSource);
    // The argument positions are the same as in the deposit's eight-argument call. Changing only
    // the code would therefore turn this into another cash-only movement of the same shape.
    cbal.generateCashHldgCpt ("hldCpt1", instrumentID, instrumentIDAmtScheme, 
      effectiveDate, null, grossConsideration, netConsideration, cumCashEffect);
    return cbal;
  }

  public static M001Creator createCBAL (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, 
    M001MvmtSource mvmtSource, M001HoldingID instrumentID, 
    String instrumentIDAmtScheme,
    Date effectiveDate, M001CurrencyValue grossConsideration, 
    M001CurrencyValue netConsideration, M001CurrencyValue cumCashEffect) {
    // Full-header cash balance. The header wrappers are unwrapped by their getters, so none may be
    // null. The cash leg and the missing charge group match the comment-only form.
    M001Creator cbal = new M001Creator ("M001");
    cbal.generateTokenNode ();
    cbal.generateMvmtHeaderNode ("CBL", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason, 
      performanceOverride.getPerformanceOverride (), movementComment);
    cbal.generateMvmtSourceNode (mvmtSource);
    cbal.generateCashHldgCpt ("hldCpt1", instrumentID, instrumentIDAmtScheme, 
      effectiveDate, null, grossConsideration, netConsideration, cumCashEffect);
    return cbal;
  }

  public static M001Creator createWithdrawal (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentID, String instrumentIDAmtScheme, 
    Date effectiveDate, M001CurrencyValue grossConsideration, 
    M001CurrencyValue netConsideration, M001CurrencyValue cumCashEffect) {
    // Withdrawal, code WDL, with one cash leg at hldCpt1 and no charges. The fifth argument is
    // null and occupies the gross trade consideration slot. The sign or direction of the amounts
    // is left entirely to the values the caller passes; nothing here negates them.
    M001Creator withdrawal = new M001Creator ("M001");
    withdrawal.generateTokenNode ();
    withdrawal.generateMvmtHeaderNode ("WDL", movementComment);
    withdrawal.generateMvmtSourceNode (mvmtSource);
    withdrawal.generateCashHldgCpt ("hldCpt1", instrumentID, instrumentIDAmtScheme, 
      effectiveDate, null, grossConsideration, netConsideration, cumCashEffect);
    return withdrawal;
  }

  public static M001Creator createWithdrawal (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, 
    M001MvmtSource mvmtSource, M001HoldingID instrumentID, 
    String instrumentIDAmtScheme,
    Date effectiveDate, M001CurrencyValue grossConsideration, 
    M001CurrencyValue netConsideration, M001CurrencyValue cumCashEffect) {
    // Full-header withdrawal. It is identical to the comment-only form apart from the four extra
    // header values, each taken from its wrapper's getter in the fixed full-header order.
    M001Creator withdrawal = new M001Creator ("M001");
    withdrawal.generateTokenNode ();
    withdrawal.generateMvmtHeaderNode ("WDL", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason, 
      performanceOverride.getPerformanceOverride (), movementComment);
    withdrawal.generateMvmtSourceNode (mvmtSource);
    withdrawal.generateCashHldgCpt ("hldCpt1", instrumentID, instrumentIDAmtScheme, 
      effectiveDate, null, grossConsideration, netConsideration, cumCashEffect);
    return withdrawal;
  }

  public static M001Creator createWithdrawal (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentID, String instrumentIDAmtScheme, 
    Date effectiveDate, Date settlementDate, 
    M001CurrencyValue grossConsideration, M001CurrencyValue netConsideration, 
    M001CurrencyValue cumCashEffect) {
    // Withdrawal with a settlement date. The nine-argument cash overload is chosen by the extra
    // Date, which puts the null in the seventh argument, the gross trade consideration slot of
    // that form.
    M001Creator withdrawal = new M001Creator ("M001");
    withdrawal.generateTokenNode ();
    withdrawal.generateMvmtHeaderNode ("WDL", movementComment);
    withdrawal.generateMvmtSourceNode (mvmtSource);
    withdrawal.generateCashHldgCpt ("hldCpt1", instrumentID, 
      instrumentIDAmtScheme, effectiveDate, settlementDate, null, 
      grossConsideration, netConsideration, cumCashEffect);
    return withdrawal;
  }

  public static M001Creator createWithdrawal (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentID, String instrumentIDAmtScheme,
    Date effectiveDate, Date settlementDate, M001CurrencyValue grossConsideration, 
    M001CurrencyValue netConsideration, M001CurrencyValue cumCashEffect) {
    // Full-header withdrawal with a settlement date. It is the only withdrawal variant that sends
    // both the extended header fields and a settlement date, and it still adds no charge group.
    M001Creator withdrawal = new M001Creator ("M001");
    withdrawal.generateTokenNode ();
    withdrawal.generateMvmtHeaderNode ("WDL", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason, 
      performanceOverride.getPerformanceOverride (), movementComment);
    withdrawal.generateMvmtSourceNode (mvmtSource);
    withdrawal.generateCashHldgCpt ("hldCpt1", instrumentID, 
      instrumentIDAmtScheme, effectiveDate, settlementDate, null, 
      grossConsideration, netConsideration, cumCashEffect);
    return withdrawal;
  }

  public static M001Creator createFXFwdOpen (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentID, String instrumentIDAmtScheme, 
    Date effectiveDate, Date settlementDate, M001Quantity secondQuantity, 
    M001FXFwdDetails fxFwdDetails) {
    // FX forward open, code FFO, built on the long generateInvestmentHldgCpt overload.
    // secondQuantity fills the quantity position right after the settlement date, the next seven
    // value slots are null, and fxFwdDetails follows them. No cash leg or charge group is added.
    M001Creator fxFwdOpen = new M001Creator ("M001");
    fxFwdOpen.generateTokenNode ();
    fxFwdOpen.generateMvmtHeaderNode ("FFO", movementComment);
    fxFwdOpen.generateMvmtSourceNode (mvmtSource);
    // The trailing three empty strings, two 0.0 values and final null are the defaults passed by
    // all four FX forward factories. Java picks this overload by argument count and types, so a
    // new FX variant must keep every position, or the call resolves to a different method or fails
    // to compile.
    fxFwdOpen.generateInvestmentHldgCpt ("hldCpt1", instrumentID, 
      instrumentIDAmtScheme, effectiveDate, settlementDate, secondQuantity, 
      null, null, null, null, null, null, null, fxFwdDetails, "", "", "", 
      0.0, 0.0, null);
    return fxFwdOpen;
  }

  public static M001Creator createFXFwdOpen (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentID, String instrumentIDAmtScheme,
    Date effectiveDate, Date settlementDate, M001Quantity secondQuantity, 
    M001FXFwdDetails fxFwdDetails) {
    // Full-header FX forward open. It uses the same long investment call and the same defaults;
    // only the header gains the action group, status, override reason and performance override.
    M001Creator fxFwdOpen = new M001Creator ("M001");
    fxFwdOpen.generateTokenNode ();
    fxFwdOpen.generateMvmtHeaderNode ("FFO", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason, 
      performanceOverride.getPerformanceOverride (), movementComment);
    fxFwdOpen.generateMvmtSourceNode (mvmtSource);
    fxFwdOpen.generateInvestmentHldgCpt ("hldCpt1", instrumentID, 
      instrumentIDAmtScheme, effectiveDate, settlementDate, secondQuantity, 
      null, null, null, null, null, null, null, fxFwdDetails, "", "", "", 
      0.0, 0.0, null);
    return fxFwdOpen;
  }

  public static M001Creator createFXFwdClose (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentID, String instrumentIDAmtScheme, 
    Date effectiveDate, Date settlementDate, 
    M001Quantity secondQuantity, M001FXFwdDetails fxFwdDetails) {
    // FX forward close, code FFC. Its holding component is built exactly like the open's, with
    // secondQuantity in the quantity slot and fxFwdDetails after seven nulls. Only the header code
    // tells open and close apart.
    M001Creator fxFwdClose = new M001Creator ("M001");
    fxFwdClose.generateTokenNode ();
    fxFwdClose.generateMvmtHeaderNode ("FFC", movementComment);
    fxFwdClose.generateMvmtSourceNode (mvmtSource);
    // The arguments are the same as in the open factories. The empty strings and the zeros are
    // literal defaults and do not come from fxFwdDetails or from any other parameter.
    fxFwdClose.generateInvestmentHldgCpt ("hldCpt1", instrumentID, 
      instrumentIDAmtScheme, effectiveDate, settlementDate, secondQuantity, 
      null, null, null, null, null, null, null, fxFwdDetails, "", "", "", 
      0.0, 0.0, null);
    return fxFwdClose;
  }

  public static M001Creator createFXFwdClose (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentID, String instrumentIDAmtScheme,
    Date effectiveDate, Date settlementDate, M001Quantity secondQuantity, 
    M001FXFwdDetails fxFwdDetails) {
    // Full-header FX forward close, which pairs the unwrapped header fields with the shared long
    // investment call and its fixed defaults.
    M001Creator fxFwdClose = new M001Creator ("M001");
    fxFwdClose.generateTokenNode ();
    fxFwdClose.generateMvmtHeaderNode ("FFC", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason, 
      performanceOverride.getPerformanceOverride (), movementComment);
    fxFwdClose.generateMvmtSourceNode (mvmtSource);
    fxFwdClose.generateInvestmentHldgCpt ("hldCpt1", instrumentID, 
      instrumentIDAmtScheme, effectiveDate, settlementDate, secondQuantity, 
      null, null, null, null, null, null, null, fxFwdDetails, "", "", "", 
      0.0, 0.0, null);
    return fxFwdClose;
  }

  public static M001Creator createBuy (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, M001Quantity quantityInvest, 
    M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration,
    M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Buy with an investment leg at hldCpt1, a cash leg at hldCpt2 and then charges. The
    // investment call's final null is the second-quantity slot that split and consolidation fill.
    // The cash leg reuses effectiveDate and leaves its gross trade consideration slot null, so it
    // has no settlement date of its own.
    M001Creator buy = new M001Creator ("M001");
    buy.generateTokenNode ();
    buy.generateMvmtHeaderNode ("BUY", movementComment);
    buy.generateMvmtSourceNode (mvmtSource);
    buy.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    // Both legs share effectiveDate, so a buy cannot give the cash side a different effective
    // date. settlementDate reaches the investment leg only.
    buy.generateCashHldgCpt ("hldCpt2", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    // Charges are generated last, after every holding component, in every factory that records
    // them. A null chargeGroup is passed straight through without any check here.
    buy.generateChargeGroup (chargeGroup);
    return buy;
  }

  public static M001Creator createBuy (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, M001Quantity quantityInvest, 
    M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    M001CurrencyValue cashGrossConsideration, M001CurrencyValue cashNetConsideration,
    M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Full-header buy with a cash leg. The legs and charges match the comment-only form. The
    // header wrappers are dereferenced before any component is generated, so a null wrapper stops
    // the build after the token and before the source node.
    M001Creator buy = new M001Creator ("M001");
    buy.generateTokenNode ();
    buy.generateMvmtHeaderNode ("BUY", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason, 
      performanceOverride.getPerformanceOverride (), movementComment);
    buy.generateMvmtSourceNode (mvmtSource);
    buy.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    buy.generateCashHldgCpt ("hldCpt2", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    buy.generateChargeGroup (chargeGroup);
    return buy;
  }

  public static M001Creator createBuy (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, M001Quantity quantityInvest, 
    M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest, 
    M001ChargeGroup chargeGroup) {
    // Buy without a cash leg: only the investment component at hldCpt1 and the charge group. This
    // suits callers that book the cash side elsewhere or not at all; the cash-related parameters
    // are simply absent from this overload.
    M001Creator buy = new M001Creator ("M001");
    buy.generateTokenNode ();
    buy.generateMvmtHeaderNode ("BUY", movementComment);
    buy.generateMvmtSourceNode (mvmtSource);
    buy.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    buy.generateChargeGroup (chargeGroup);
    return buy;
  }

  public static M001Creator createBuy (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, M001Quantity quantityInvest, 
    M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest, M001ChargeGroup chargeGroup) {
    // Full-header buy without cash, pairing the unwrapped header with a single investment leg and
    // charges. As in every buy, the investment call passes null in the second-quantity slot.
    M001Creator buy = new M001Creator ("M001");
    buy.generateTokenNode ();
    buy.generateMvmtHeaderNode ("BUY", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason, 
      performanceOverride.getPerformanceOverride (), movementComment);
    buy.generateMvmtSourceNode (mvmtSource);
    buy.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    buy.generateChargeGroup (chargeGroup);
    return buy;
  }

  public static M001Creator createAssetIn (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, M001Quantity quantityInvest, 
    M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest, 
    M001ChargeGroup chargeGroup) {
    // Asset in, code AIN, with one investment leg at hldCpt1 and charges, and no cash leg. The
    // thirteen-argument investment call is the same as the buy's, so only the header code tells
    // the two apart.
    M001Creator assetIn = new M001Creator ("M001");
    assetIn.generateTokenNode ();
    assetIn.generateMvmtHeaderNode ("AIN", movementComment);
    assetIn.generateMvmtSourceNode (mvmtSource);
    assetIn.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    assetIn.generateChargeGroup (chargeGroup);
    return assetIn;
  }

  /** Create the movement header node for opening or closing a TermDep or
    *   Loan trade. A cash posting forces the performance override to "X".
    */
  private static void generateOpenCloseHeaderNode (
    String movementComment, boolean isOpenMvmt, boolean hasCashClosePosting,
    String instrumentClassCode, M001Creator m001 ) {

    // Derives the five header values from the two flags and the class code. status is always
    // empty, so open and close headers never carry a movement status. The action group is used
    // only for opens.
    String mvmtType, actionGroup, status, typeOverride, perfOverride;

    // An open gets action group A and code OPN; a close gets an empty action group and code CLS.
    if ( isOpenMvmt ) {
      actionGroup = "A";
      mvmtType = "OPN";
    }
    else {
      actionGroup = "";
      mvmtType = "CLS";
    }

    status = "";
    typeOverride = "";

    // Exact, case-sensitive match on TermDep. Every other code, not only Loan, takes the second
    // branch, and a null class code throws NullPointerException here. Before the cash rule, the
    // results are: TermDep open gives C and Open TDep, TermDep close gives W and Close TDep, any
    // other open gives W and Open Loan, any other close gives C and Close Loan.
    if (instrumentClassCode.equals ("TermDep")) {
      if ( isOpenMvmt ) {
        perfOverride = "C";
        typeOverride = "Open TDep";
      } else {
        perfOverride = "W";
        typeOverride = "Close TDep";
      }
    } else {
      if ( isOpenMvmt ) {
        perfOverride = "W";
        typeOverride = "Open Loan";
      } else {
        perfOverride = "C";
        typeOverride = "Close Loan";
      }
    }

    // Checked after the class branch, so it replaces whichever letter that branch chose while
    // keeping the type override text. For example, a TermDep close with the flag set ends as X
    // with Close TDep. createOpenCloseWithCash always passes true and createOpenClose always
    // passes false.
    if ( hasCashClosePosting ) {
      perfOverride = "X";
    }

    // Calls the full header overload with local strings instead of wrapper objects, so this call
    // has no getter that could fail. The comment still goes last.
    m001.generateMvmtHeaderNode (mvmtType, actionGroup, status, typeOverride,
                                perfOverride, movementComment);
  }

    /** Create an Open or Close Loan or TermDep trade with a cash holding
      *   component.
      */

  public static M001Creator createOpenCloseWithCash (
    String movementCommentOpn, 
    M001MvmtSource mvmtSource, M001HoldingID instrumentIDInvest, 
    String instrumentIDAmtSchemeInvest, Date effectiveDate, 
    Date settlementDate, M001Quantity quantityInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, 
    M001ChargeGroup chargeGroup, boolean isOpenMvmt, 
    String instrumentClassCode) {
    // grossConsiderationInvest must be non-null, because its currency is read for the zero unit
    // price right after the creator is built. A null value fails before the token is generated.
    // With a gross consideration of 1000.0 in some currency, the unit price becomes 0.0 in that
    // same currency.
    M001Creator m001 = new M001Creator ("M001");
    // Unit price is always zero for these movements.
    M001CurrencyValue grossUnitPriceInvest = new 
      M001CurrencyValue (grossConsiderationInvest.getCurrency (), 0.0);
    m001.generateTokenNode ();
    // The header comes from the shared helper with the cash flag fixed to true, so the performance
    // override for every trade built here ends as X, whatever the class code.
    generateOpenCloseHeaderNode (movementCommentOpn, isOpenMvmt, 
          true, instrumentClassCode, m001);
    m001.generateMvmtSourceNode (mvmtSource);
    // grossConsiderationInvest fills both the gross trade consideration and the gross
    // consideration slots. The cumulative unit effect, cumulative cash effect and second quantity
    // are all null, unlike buys and sells, where the caller supplies the first two.
    m001.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, 
      null, null, null);

    // The cash leg reuses effectiveDate, leaves both its gross trade consideration slot and its
    // cumulative cash effect null, and is tagged hldCpt2 after the investment leg.
    m001.generateCashHldgCpt ("hldCpt2", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, null);
    // Charges follow both components, as in the other factories that record charges.
    m001.generateChargeGroup (chargeGroup);
    return m001;
  }

  /** Create an Open or Close Loan or TermDep trade without a cash holding
    *   component.
    */
  public static M001Creator createOpenClose (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, 
    String instrumentIDAmtSchemeInvest, Date effectiveDate, 
    Date settlementDate, M001Quantity quantityInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001ChargeGroup chargeGroup, boolean isOpenMvmt, 
    String instrumentClassCode) {
    // Open or close without a cash leg. The steps are the same as in the with-cash form, except
    // that the helper gets false, so the performance override keeps the letter chosen from the
    // class code and open flag.
    M001Creator m001 = new M001Creator ("M001");
    // Zero unit price in the gross consideration's currency. A null grossConsiderationInvest
    // therefore throws here, before any node is generated.
    M001CurrencyValue grossUnitPriceInvest = 
      new M001CurrencyValue (grossConsiderationInvest.getCurrency (), 0.0);
    m001.generateTokenNode ();
    // With the cash flag false, the worked cases hold as computed. For example, a Loan open gets W
    // and Open Loan, and a TermDep open gets C and Open TDep.
    generateOpenCloseHeaderNode (movementComment, isOpenMvmt, false,
                                            instrumentClassCode, m001);
    m001.generateMvmtSourceNode (mvmtSource);
    // The same duplicated gross consideration and the same three trailing nulls as the with-cash
    // form, so both variants describe the investment side identically.
    m001.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, 
      null, null, null);
    m001.generateChargeGroup (chargeGroup);
    return m001;
  }

  public static M001Creator createAssetIn (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, M001Quantity quantityInvest, 
    M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest, 
    M001ChargeGroup chargeGroup) {
    // Full-header asset in with a single investment leg and charges. The header wrappers must be
    // non-null; the component arguments go through unchanged, with the second quantity null.
    M001Creator assetIn = new M001Creator ("M001");
    assetIn.generateTokenNode ();
    assetIn.generateMvmtHeaderNode ("AIN", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    assetIn.generateMvmtSourceNode (mvmtSource);
    assetIn.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    assetIn.generateChargeGroup (chargeGroup);
    return assetIn;
  }

  public static M001Creator createAssetInWithCash (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, 
    M001Quantity quantityInvest, M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Asset in with a cash leg. The investment leg goes at hldCpt1 and the cash leg at hldCpt2,
    // which shares effectiveDate and has its gross trade consideration slot null. The layout
    // matches the buy with cash; only the header code AIN differs.
    M001Creator assetIn = new M001Creator ("M001");
    assetIn.generateTokenNode ();
    assetIn.generateMvmtHeaderNode ("AIN", movementComment);
    assetIn.generateMvmtSourceNode (mvmtSource);
    assetIn.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    // The cash leg uses the eight-argument overload, so settlementDate is never applied to the
    // cash side.
    assetIn.generateCashHldgCpt ("hldCpt2", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    assetIn.generateChargeGroup (chargeGroup);
    return assetIn;
  }

  public static M001Creator createAssetInWithCash (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, 
    M001Quantity quantityInvest, M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Full-header asset in with cash. The two legs and the trailing charge group match the
    // comment-only form.
    M001Creator assetIn = new M001Creator ("M001");
    assetIn.generateTokenNode ();
    assetIn.generateMvmtHeaderNode ("AIN", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (),  movementComment);
    assetIn.generateMvmtSourceNode (mvmtSource);
    assetIn.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    assetIn.generateCashHldgCpt ("hldCpt2", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    assetIn.generateChargeGroup (chargeGroup);
    return assetIn;
  }

  public static M001Creator createSell (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, 
    M001Quantity quantityInvest, M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Sell, code SEL, with an investment leg at hldCpt1, a cash leg at hldCpt2 and charges. The
    // arguments are laid out exactly as in the buy with cash, so the direction of the trade comes
    // only from the header code and the values the caller passes.
    M001Creator sell = new M001Creator ("M001");
    sell.generateTokenNode ();
    sell.generateMvmtHeaderNode ("SEL", movementComment);
    sell.generateMvmtSourceNode (mvmtSource);
    sell.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    // The cash leg again shares effectiveDate and has no settlement date. Its gross trade
    // consideration slot is null, and its cumulative cash effect comes from cashCumCashEffect.
    sell.generateCashHldgCpt ("hldCpt2", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    sell.generateChargeGroup (chargeGroup);
    return sell;
  }

  public static M001Creator createSell (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, 
    M001Quantity quantityInvest, M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Full-header sell with cash. The header wrappers are unwrapped by their getters, and the
    // components and charges match the comment-only form.
    M001Creator sell = new M001Creator ("M001");
    sell.generateTokenNode ();
    sell.generateMvmtHeaderNode ("SEL", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    sell.generateMvmtSourceNode (mvmtSource);
    sell.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    sell.generateCashHldgCpt ("hldCpt2", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    sell.generateChargeGroup (chargeGroup);
    return sell;
  }

  public static M001Creator createSell (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, 
    M001Quantity quantityInvest, M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest, 
    M001ChargeGroup chargeGroup) {
    // Sell without a cash leg: one investment component and charges. The investment call still
    // ends with null in the second-quantity slot.
    M001Creator sell = new M001Creator ("M001");
    sell.generateTokenNode ();
    sell.generateMvmtHeaderNode ("SEL", movementComment);
    sell.generateMvmtSourceNode (mvmtSource);
    sell.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    sell.generateChargeGroup (chargeGroup);
    return sell;
  }

  public static M001Creator createSell (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, 
    M001Quantity quantityInvest, M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest, 
    M001ChargeGroup chargeGroup) {
    // Full-header sell without cash, combining the unwrapped header with the single investment leg
    // and the charge group.
    M001Creator sell = new M001Creator ("M001");
    sell.generateTokenNode ();
    sell.generateMvmtHeaderNode ("SEL", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    sell.generateMvmtSourceNode (mvmtSource);
    sell.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    sell.generateChargeGroup (chargeGroup);
    return sell;
  }

  public static M001Creator createAssetOut (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, 
    M001Quantity quantityInvest, M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest, M001ChargeGroup chargeGroup) {
    // Asset out, code AOU, with one investment leg and charges and no cash leg. Its arguments
    // match the asset in without cash, so swapping the code is the only difference.
    M001Creator assetOut = new M001Creator ("M001");
    assetOut.generateTokenNode ();
    assetOut.generateMvmtHeaderNode ("AOU", movementComment);
    assetOut.generateMvmtSourceNode (mvmtSource);
    assetOut.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    assetOut.generateChargeGroup (chargeGroup);
    return assetOut;
  }

  public static M001Creator createAssetOut (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, 
    M001Quantity quantityInvest, M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest, M001ChargeGroup chargeGroup) {
    // Full-header asset out without cash. The investment arguments go through unchanged, with the
    // second quantity null, and charges come last.
    M001Creator assetOut = new M001Creator ("M001");
    assetOut.generateTokenNode ();
    assetOut.generateMvmtHeaderNode ("AOU", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    assetOut.generateMvmtSourceNode (mvmtSource);
    assetOut.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    assetOut.generateChargeGroup (chargeGroup);
    return assetOut;
  }

  public static M001Creator createAssetOutWithCash (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, 
    String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, 
    M001Quantity quantityInvest, M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Asset out with a cash leg at hldCpt2. The cash side shares effectiveDate and has no
    // settlement date, and charges follow both legs.
    M001Creator assetOut = new M001Creator ("M001");
    assetOut.generateTokenNode ();
    assetOut.generateMvmtHeaderNode ("AOU", movementComment);
    assetOut.generateMvmtSourceNode (mvmtSource);
    assetOut.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, 
      grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, 
      cumNetUnitEffectInvest, cumNetCashEffectInvest, null);
    // Same eight-argument cash call as the other two-leg trades, so the cash side's gross trade
    // consideration slot is null.
    assetOut.generateCashHldgCpt ("hldCpt2", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    assetOut.generateChargeGroup (chargeGroup);
    return assetOut;
  }

  public static M001Creator createAssetOutWithCash (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, 
    String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, 
    M001Quantity quantityInvest, M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Full-header asset out with cash, which pairs the unwrapped header with the investment and
    // cash legs and then charges.
    M001Creator assetOut = new M001Creator ("M001");
    assetOut.generateTokenNode ();
    assetOut.generateMvmtHeaderNode ("AOU", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    assetOut.generateMvmtSourceNode (mvmtSource);
    assetOut.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, 
      grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, 
      cumNetUnitEffectInvest, cumNetCashEffectInvest, null);
    assetOut.generateCashHldgCpt ("hldCpt2", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    assetOut.generateChargeGroup (chargeGroup);
    return assetOut;
  }

  public static M001Creator createMiscReceipt (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    Date effectiveDate, M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Miscellaneous receipt, code RMS: a single cash leg at hldCpt1, followed by charges. Unlike
    // deposits and withdrawals, this cash-only movement records a charge group.
    M001Creator miscReceipt = new M001Creator ("M001");
    miscReceipt.generateTokenNode ();
    miscReceipt.generateMvmtHeaderNode ("RMS", movementComment);
    miscReceipt.generateMvmtSourceNode (mvmtSource);
    // The gross trade consideration slot is null, because there is no trade behind this receipt;
    // the cash interest factories fill that same slot.
    miscReceipt.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    miscReceipt.generateChargeGroup (chargeGroup);
    return miscReceipt;
  }

  public static M001Creator createMiscReceipt (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    Date effectiveDate, M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Full-header miscellaneous receipt. The cash leg and charges are unchanged, and the header
    // wrappers must be non-null.
    M001Creator miscReceipt = new M001Creator ("M001");
    miscReceipt.generateTokenNode ();
    miscReceipt.generateMvmtHeaderNode ("RMS", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    miscReceipt.generateMvmtSourceNode (mvmtSource);
    miscReceipt.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    miscReceipt.generateChargeGroup (chargeGroup);
    return miscReceipt;
  }

  public static M001Creator createMiscReceipt (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme,
    Date effectiveDate, Date settlementDate, M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Miscellaneous receipt with a settlement date. The extra Date selects the nine-argument cash
    // overload, and the null moves to the seventh argument, still the gross trade consideration
    // slot.
    M001Creator miscReceipt = new M001Creator ("M001");
    miscReceipt.generateTokenNode ();
    miscReceipt.generateMvmtHeaderNode ("RMS", movementComment);
    miscReceipt.generateMvmtSourceNode (mvmtSource);
    miscReceipt.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, null, 
      cashGrossConsideration, cashNetConsideration, cashCumCashEffect);
    miscReceipt.generateChargeGroup (chargeGroup);
    return miscReceipt;
  }

  public static M001Creator createMiscReceipt (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme,
    Date effectiveDate, Date settlementDate, M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Full-header miscellaneous receipt with a settlement date, which combines both extensions and
    // still adds charges last.
    M001Creator miscReceipt = new M001Creator ("M001");
    miscReceipt.generateTokenNode ();
    miscReceipt.generateMvmtHeaderNode ("RMS", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    miscReceipt.generateMvmtSourceNode (mvmtSource);
    miscReceipt.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, null, 
      cashGrossConsideration, cashNetConsideration, cashCumCashEffect);
    miscReceipt.generateChargeGroup (chargeGroup);
    return miscReceipt;
  }

  public static M001Creator createMiscPayment (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    Date effectiveDate, M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Miscellaneous payment, code PMS. Its shape is identical to the miscellaneous receipt: one
    // cash leg with a null gross trade consideration, then charges.
    M001Creator miscPayment = new M001Creator ("M001");
    miscPayment.generateTokenNode ();
    miscPayment.generateMvmtHeaderNode ("PMS", movementComment);
    miscPayment.generateMvmtSourceNode (mvmtSource);
    miscPayment.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    miscPayment.generateChargeGroup (chargeGroup);
    return miscPayment;
  }

  public static M001Creator createMiscPayment (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    Date effectiveDate, M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Full-header miscellaneous payment. It matches the comment-only form except for the four
    // header values read from the wrappers.
    M001Creator miscPayment = new M001Creator ("M001");
    miscPayment.generateTokenNode ();
    miscPayment.generateMvmtHeaderNode ("PMS", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    miscPayment.generateMvmtSourceNode (mvmtSource);
    miscPayment.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    miscPayment.generateChargeGroup (chargeGroup);
    return miscPayment;
  }

  public static M001Creator createMiscPayment (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    Date effectiveDate, Date settlementDate, M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Miscellaneous payment with a settlement date, built on the nine-argument cash overload with
    // the null in the gross trade consideration slot.
    M001Creator miscPayment = new M001Creator ("M001");
    miscPayment.generateTokenNode ();
    miscPayment.generateMvmtHeaderNode ("PMS", movementComment);
    miscPayment.generateMvmtSourceNode (mvmtSource);
    miscPayment.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, null, 
      cashGrossConsideration, cashNetConsideration, cashCumCashEffect);
    miscPayment.generateChargeGroup (chargeGroup);
    return miscPayment;
  }

  public static M001Creator createMiscPayment (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    Date effectiveDate, Date settlementDate, M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Full-header miscellaneous payment with a settlement date; charges remain the final step.
    M001Creator miscPayment = new M001Creator ("M001");
    miscPayment.generateTokenNode ();
    miscPayment.generateMvmtHeaderNode ("PMS", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    miscPayment.generateMvmtSourceNode (mvmtSource);
    miscPayment.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, null, 
      cashGrossConsideration, cashNetConsideration, cashCumCashEffect);
    miscPayment.generateChargeGroup (chargeGroup);
    return miscPayment;
  }

  public static M001Creator createBankMgmtFee (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    Date effectiveDate, M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Bank management fee, code PBM, with one cash leg at hldCpt1 and charges. Its arguments are
    // the same as the miscellaneous payment, so only the code differs.
    M001Creator bankMgmtFee = new M001Creator ("M001");
    bankMgmtFee.generateTokenNode ();
    bankMgmtFee.generateMvmtHeaderNode ("PBM", movementComment);
    bankMgmtFee.generateMvmtSourceNode (mvmtSource);
    bankMgmtFee.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    bankMgmtFee.generateChargeGroup (chargeGroup);
    return bankMgmtFee;
  }

  public static M001Creator createBankMgmtFee (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    Date effectiveDate, M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Full-header bank management fee. The header wrappers are dereferenced before the source node
    // is generated.
    M001Creator bankMgmtFee = new M001Creator ("M001");
    bankMgmtFee.generateTokenNode ();
    bankMgmtFee.generateMvmtHeaderNode ("PBM", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    bankMgmtFee.generateMvmtSourceNode (mvmtSource);
    bankMgmtFee.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    bankMgmtFee.generateChargeGroup (chargeGroup);
    return bankMgmtFee;
  }

  public static M001Creator createBankMgmtFee (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme,
    Date effectiveDate, Date settlementDate, M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Bank management fee with a settlement date. The sixth argument selects the nine-argument
    // cash overload, and its gross trade consideration slot is null.
    M001Creator bankMgmtFee = new M001Creator ("M001");
    bankMgmtFee.generateTokenNode ();
    bankMgmtFee.generateMvmtHeaderNode ("PBM", movementComment);
    bankMgmtFee.generateMvmtSourceNode (mvmtSource);
    bankMgmtFee.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, null, 
      cashGrossConsideration, cashNetConsideration, cashCumCashEffect);
    bankMgmtFee.generateChargeGroup (chargeGroup);
    return bankMgmtFee;
  }

  public static M001Creator createBankMgmtFee (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, 
    String cashInstrumentIDAmtScheme, Date effectiveDate, 
    Date settlementDate, M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Full-header bank management fee with a settlement date; the cash call and charges match the
    // comment-only settlement form.
    M001Creator bankMgmtFee = new M001Creator ("M001");
    bankMgmtFee.generateTokenNode ();
    bankMgmtFee.generateMvmtHeaderNode ("PBM", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    bankMgmtFee.generateMvmtSourceNode (mvmtSource);
    bankMgmtFee.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, null, 
      cashGrossConsideration, cashNetConsideration, cashCumCashEffect);
    bankMgmtFee.generateChargeGroup (chargeGroup);
    return bankMgmtFee;
  }

  public static M001Creator createDividendReceipt (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, 
    String cashInstrumentIDAmtScheme, String assetRef, 
    Date effectiveDate, M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Dividend receipt, code RDV. It uses the asset-reference cash generator, which also takes
    // assetRef and a list of reference IDs; here the list is null. Unlike the plain cash
    // movements, the gross trade consideration slot is filled from the caller.
    M001Creator m001 = new M001Creator ("M001");
    m001.generateTokenNode ();
    m001.generateMvmtHeaderNode ("RDV", movementComment);
    m001.generateMvmtSourceNode (mvmtSource);
    // Argument order for the ten-argument asset-reference form: tag, instrument, scheme, effective
    // date, gross trade consideration, gross, net, cumulative cash effect, asset reference, then
    // the ID list.
    m001.generateCashHldgCptWithAssetRef ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, grossTradeConsideration, 
      cashGrossConsideration, cashNetConsideration, cashCumCashEffect,assetRef,
      null);
    m001.generateChargeGroup (chargeGroup);
    return m001;
  }

  public static M001Creator createDividendReceipt (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    String assetRef, Date effectiveDate, 
    M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Full-header dividend receipt. The asset-reference call is the same, with a null ID list, and
    // charges come last.
    M001Creator m001 = new M001Creator ("M001");
    m001.generateTokenNode ();
    m001.generateMvmtHeaderNode ("RDV", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    m001.generateMvmtSourceNode (mvmtSource);
    m001.generateCashHldgCptWithAssetRef ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, grossTradeConsideration, 
      cashGrossConsideration, cashNetConsideration, cashCumCashEffect,assetRef,
      null);
    m001.generateChargeGroup (chargeGroup);
    return m001;
  }

  public static M001Creator createDividendReceipt (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, 
    String cashInstrumentIDAmtScheme, String assetRef,  
    List assetRefIDs, Date effectiveDate, 
    M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Dividend receipt that forwards the caller's assetRefIDs list unchanged instead of null. The
    // raw List is not inspected here, so element types and emptiness are up to
    // generateCashHldgCptWithAssetRef.
    M001Creator m001 = new M001Creator ("M001");
    m001.generateTokenNode ();
    m001.generateMvmtHeaderNode ("RDV", movementComment);
    m001.generateMvmtSourceNode (mvmtSource);
    m001.generateCashHldgCptWithAssetRef ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, grossTradeConsideration, 
      cashGrossConsideration,  cashNetConsideration, cashCumCashEffect, 
      assetRef, assetRefIDs);
    m001.generateChargeGroup (chargeGroup);
    return m001;
  }

  public static M001Creator createDividendReceipt (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, 
    String cashInstrumentIDAmtScheme, String assetRef,  
    List assetRefIDs, Date effectiveDate, 
    M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Full-header dividend receipt with reference IDs, which combines the unwrapped header with
    // the ID-carrying cash leg and charges.
    M001Creator m001 = new M001Creator ("M001");
    m001.generateTokenNode ();
    m001.generateMvmtHeaderNode ("RDV", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    m001.generateMvmtSourceNode (mvmtSource);
    m001.generateCashHldgCptWithAssetRef ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, grossTradeConsideration, 
      cashGrossConsideration,  cashNetConsideration, cashCumCashEffect, 
      assetRef, assetRefIDs);
    m001.generateChargeGroup (chargeGroup);
    return m001;
  }

  public static M001Creator createDividendReceipt (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, 
    String cashInstrumentIDAmtScheme, String assetRef,
    Date effectiveDate, Date settlementDate, 
    M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Dividend receipt with a settlement date. The eleven-argument asset-reference form puts
    // settlementDate straight after effectiveDate, and the ID list is null.
    M001Creator m001 = new M001Creator ("M001");
    m001.generateTokenNode ();
    m001.generateMvmtHeaderNode ("RDV", movementComment);
    m001.generateMvmtSourceNode (mvmtSource);
    m001.generateCashHldgCptWithAssetRef ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, 
      grossTradeConsideration, cashGrossConsideration, cashNetConsideration, 
      cashCumCashEffect, assetRef, null);
    m001.generateChargeGroup (chargeGroup);
    return m001;
  }

  public static M001Creator createDividendReceipt (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    String assetRef, Date effectiveDate, Date settlementDate, 
    M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Full-header dividend receipt with a settlement date and no reference IDs.
    M001Creator m001 = new M001Creator ("M001");
    m001.generateTokenNode ();
    m001.generateMvmtHeaderNode ("RDV", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    m001.generateMvmtSourceNode (mvmtSource);
    m001.generateCashHldgCptWithAssetRef ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, 
      grossTradeConsideration, cashGrossConsideration, cashNetConsideration, 
      cashCumCashEffect, assetRef, null);
    m001.generateChargeGroup (chargeGroup);
    return m001;
  }

  public static M001Creator createDividendReceipt (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme,
    String assetRef, List assetRefIDs, Date effectiveDate, 
    Date settlementDate, M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Dividend receipt that sets both a settlement date and reference IDs, the most complete
    // comment-only dividend form.
    M001Creator m001 = new M001Creator ("M001");
    m001.generateTokenNode ();
    m001.generateMvmtHeaderNode ("RDV", movementComment);
    m001.generateMvmtSourceNode (mvmtSource);
    m001.generateCashHldgCptWithAssetRef ("hldCpt1", instrumentIDCash,
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, 
      grossTradeConsideration, cashGrossConsideration, cashNetConsideration, 
      cashCumCashEffect, assetRef, assetRefIDs);
    m001.generateChargeGroup (chargeGroup);
    return m001;
  }

  public static M001Creator createDividendReceipt (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    String assetRef, List assetRefIDs, Date effectiveDate, 
    Date settlementDate, M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect, 
    M001ChargeGroup chargeGroup) {
    // Full-header dividend receipt with a settlement date and reference IDs, which fills every
    // slot the asset-reference generator offers.
    M001Creator m001 = new M001Creator ("M001");
    m001.generateTokenNode ();
    m001.generateMvmtHeaderNode ("RDV", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    m001.generateMvmtSourceNode (mvmtSource);
    m001.generateCashHldgCptWithAssetRef ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, 
      grossTradeConsideration, cashGrossConsideration, cashNetConsideration, 
      cashCumCashEffect, assetRef, assetRefIDs);
    m001.generateChargeGroup (chargeGroup);
    return m001;
  }

  public static M001Creator createBondInterestReceipt (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme,
    String assetRef, Date effectiveDate, 
    M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect, M001ChargeGroup chargeGroup) {
    // Bond interest receipt, code RBI. It is built exactly like the dividend receipt, with an
    // asset-reference cash leg at hldCpt1, a null ID list and charges; only the header code
    // differs.
    M001Creator rciMvmt = new M001Creator ("M001");
    rciMvmt.generateTokenNode ();
    rciMvmt.generateMvmtHeaderNode ("RBI", movementComment);
    rciMvmt.generateMvmtSourceNode (mvmtSource);
    // The gross trade consideration is passed through here, as for dividends, and no field in this
    // leg is forced to null apart from the ID list.
    rciMvmt.generateCashHldgCptWithAssetRef ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, grossTradeConsideration, 
      cashGrossConsideration, cashNetConsideration, cashCumCashEffect, 
      assetRef, null);
    rciMvmt.generateChargeGroup (chargeGroup);
    return rciMvmt;
  }

  public static M001Creator createBondInterestReceipt (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, 
    M001MvmtSource mvmtSource,
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    String assetRef, Date effectiveDate, 
    M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect, M001ChargeGroup chargeGroup) {
    // Full-header bond interest receipt with no reference IDs.
    M001Creator rciMvmt = new M001Creator ("M001");
    rciMvmt.generateTokenNode ();
    rciMvmt.generateMvmtHeaderNode ("RBI", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    rciMvmt.generateMvmtSourceNode (mvmtSource);
    rciMvmt.generateCashHldgCptWithAssetRef ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, grossTradeConsideration, 
      cashGrossConsideration, cashNetConsideration, cashCumCashEffect, 
      assetRef, null);
    rciMvmt.generateChargeGroup (chargeGroup);
    return rciMvmt;
  }

  public static M001Creator createBondInterestReceipt (
    String movementComment, M001MvmtSource mvmtSource,
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme,
    String assetRef, List assetRefIDs, Date effectiveDate,
    M001CurrencyValue grossTradeConsideration,
    M001CurrencyValue cashGrossConsideration, M001CurrencyValue cashNetConsideration,
    M001CurrencyValue cashCumCashEffect, M001ChargeGroup chargeGroup) {
    // Bond interest receipt that forwards the caller's assetRefIDs list.
    M001Creator rciMvmt = new M001Creator ("M001");
    rciMvmt.generateTokenNode ();
    rciMvmt.generateMvmtHeaderNode ("RBI", movementComment);
    rciMvmt.generateMvmtSourceNode (mvmtSource);
    rciMvmt.generateCashHldgCptWithAssetRef ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, grossTradeConsideration, 
      cashGrossConsideration, cashNetConsideration, cashCumCashEffect, 
      assetRef, assetRefIDs);
    rciMvmt.generateChargeGroup (chargeGroup);
    return rciMvmt;
  }

  public static M001Creator createBondInterestReceipt (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, 
    M001MvmtSource mvmtSource,
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    String assetRef, List assetRefIDs, Date effectiveDate, 
    M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect, M001ChargeGroup chargeGroup) {
    // Full-header bond interest receipt with reference IDs.
    M001Creator rciMvmt = new M001Creator ("M001");
    rciMvmt.generateTokenNode ();
    rciMvmt.generateMvmtHeaderNode ("RBI", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    rciMvmt.generateMvmtSourceNode (mvmtSource);
    rciMvmt.generateCashHldgCptWithAssetRef ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, grossTradeConsideration, 
      cashGrossConsideration, cashNetConsideration, cashCumCashEffect, 
      assetRef, assetRefIDs);
    rciMvmt.generateChargeGroup (chargeGroup);
    return rciMvmt;
  }

  public static M001Creator createBondInterestReceipt (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme,
    String assetRef, Date effectiveDate, Date settlementDate, 
    M001CurrencyValue grossTradeConsideration,
    M001CurrencyValue cashGrossConsideration, M001CurrencyValue cashNetConsideration,
    M001CurrencyValue cashCumCashEffect, M001ChargeGroup chargeGroup) {
    // Bond interest receipt with a settlement date, which uses the eleven-argument asset-reference
    // form with a null ID list.
    M001Creator rciMvmt = new M001Creator ("M001");
    rciMvmt.generateTokenNode ();
    rciMvmt.generateMvmtHeaderNode ("RBI", movementComment);
    rciMvmt.generateMvmtSourceNode (mvmtSource);
    rciMvmt.generateCashHldgCptWithAssetRef ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, 
      grossTradeConsideration, cashGrossConsideration, cashNetConsideration, 
      cashCumCashEffect, assetRef, null);
    rciMvmt.generateChargeGroup (chargeGroup);
    return rciMvmt;
  }

  public static M001Creator createBondInterestReceipt (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, 
    M001MvmtSource mvmtSource,
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    String assetRef, Date effectiveDate, Date settlementDate, 
    M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect, M001ChargeGroup chargeGroup) {
    // Full-header bond interest receipt with a settlement date and no reference IDs; charges are
    // the last step.
    M001Creator rciMvmt = new M001Creator ("M001");
    rciMvmt.generateTokenNode ();
    rciMvmt.generateMvmtHeaderNode ("RBI", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    rciMvmt.generateMvmtSourceNode (mvmtSource);
    rciMvmt.generateCashHldgCptWithAssetRef ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, 
      grossTradeConsideration, cashGrossConsideration, cashNetConsideration, 
      cashCumCashEffect, assetRef, null);
    rciMvmt.generateChargeGroup (chargeGroup);

    return rciMvmt;
  }

  public static M001Creator createBondInterestReceipt (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    String assetRef, List assetRefIDs, Date effectiveDate, 
    Date settlementDate, M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect, M001ChargeGroup chargeGroup) {
    // Bond interest receipt with a settlement date and reference IDs.
    M001Creator rciMvmt = new M001Creator ("M001");
    rciMvmt.generateTokenNode ();
    rciMvmt.generateMvmtHeaderNode ("RBI", movementComment);
    rciMvmt.generateMvmtSourceNode (mvmtSource);
    rciMvmt.generateCashHldgCptWithAssetRef ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, 
      grossTradeConsideration, cashGrossConsideration, cashNetConsideration, 
      cashCumCashEffect, assetRef, assetRefIDs);
    rciMvmt.generateChargeGroup (chargeGroup);
    return rciMvmt;
  }

  public static M001Creator createBondInterestReceipt (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, 
    String cashInstrumentIDAmtScheme,String assetRef, List assetRefIDs,
    Date effectiveDate, Date settlementDate, M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect, M001ChargeGroup chargeGroup) {
    // Full-header bond interest receipt with a settlement date and reference IDs, which fills
    // every available slot.
    M001Creator rciMvmt = new M001Creator ("M001");
    rciMvmt.generateTokenNode ();
    rciMvmt.generateMvmtHeaderNode ("RBI", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    rciMvmt.generateMvmtSourceNode (mvmtSource);
    rciMvmt.generateCashHldgCptWithAssetRef ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, 
      grossTradeConsideration, cashGrossConsideration,  
      cashNetConsideration, cashCumCashEffect, assetRef, assetRefIDs);
    rciMvmt.generateChargeGroup (chargeGroup);
    return rciMvmt;
  }

  public static M001Creator createCashInterestReceipt (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, 
    String cashInstrumentIDAmtScheme, Date effectiveDate, 
    M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect, M001ChargeGroup chargeGroup) {
    // Cash interest receipt, code RCI. It uses the plain cash generator, not the asset-reference
    // one, so it carries no asset reference. It is the movement that fills the eight-argument
    // overload's gross trade consideration slot with a real value, which shows that the null other
    // cash-only factories pass there stands for that field.
    M001Creator rciMvmt = new M001Creator ("M001");
    rciMvmt.generateTokenNode ();
    rciMvmt.generateMvmtHeaderNode ("RCI", movementComment);
    rciMvmt.generateMvmtSourceNode (mvmtSource);
    rciMvmt.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, grossTradeConsideration, 
      cashGrossConsideration, cashNetConsideration, cashCumCashEffect);
    rciMvmt.generateChargeGroup (chargeGroup);
    return rciMvmt;
  }

  public static M001Creator createCashInterestReceipt (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, 
    M001MvmtSource mvmtSource,
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    Date effectiveDate, M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect, M001ChargeGroup chargeGroup) {
    // Full-header cash interest receipt, with the same cash call and the caller's gross trade
    // consideration, then charges.
    M001Creator rciMvmt = new M001Creator ("M001");
    rciMvmt.generateTokenNode ();
    rciMvmt.generateMvmtHeaderNode ("RCI", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    rciMvmt.generateMvmtSourceNode (mvmtSource);
    rciMvmt.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, grossTradeConsideration, 
      cashGrossConsideration, cashNetConsideration, cashCumCashEffect);
    rciMvmt.generateChargeGroup (chargeGroup);
    return rciMvmt;
  }

  public static M001Creator createCashInterestReceipt (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash,
    String cashInstrumentIDAmtScheme,Date effectiveDate, Date settlementDate, 
    M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect, M001ChargeGroup chargeGroup) {
    // Cash interest receipt with a settlement date. In the nine-argument overload, the gross trade
    // consideration follows settlementDate, the same slot where deposits and payments pass null.
    M001Creator rciMvmt = new M001Creator ("M001");
    rciMvmt.generateTokenNode ();
    rciMvmt.generateMvmtHeaderNode ("RCI", movementComment);
    rciMvmt.generateMvmtSourceNode (mvmtSource);
    rciMvmt.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, 
      grossTradeConsideration, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    rciMvmt.generateChargeGroup (chargeGroup);
    return rciMvmt;
  }

  public static M001Creator createCashInterestReceipt (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, 
    String cashInstrumentIDAmtScheme, Date effectiveDate, Date settlementDate, 
    M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect, M001ChargeGroup chargeGroup) {
    // Full-header cash interest receipt with a settlement date.
    M001Creator rciMvmt = new M001Creator ("M001");
    rciMvmt.generateTokenNode ();
    rciMvmt.generateMvmtHeaderNode ("RCI", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason, 
      performanceOverride.getPerformanceOverride (),  movementComment);
    rciMvmt.generateMvmtSourceNode (mvmtSource);
    rciMvmt.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, 
      grossTradeConsideration, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    rciMvmt.generateChargeGroup (chargeGroup);
    return rciMvmt;
  }

  public static M001Creator createCashInterestPayment (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    Date effectiveDate, M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect, M001ChargeGroup chargeGroup) {
    // Cash interest payment, code PCI. Its arguments and steps match the cash interest receipt, so
    // only the header code separates paying interest from receiving it.
    M001Creator pciMvmt = new M001Creator ("M001");
    pciMvmt.generateTokenNode ();
    pciMvmt.generateMvmtHeaderNode ("PCI", movementComment);
    pciMvmt.generateMvmtSourceNode (mvmtSource);
    pciMvmt.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, grossTradeConsideration, 
      cashGrossConsideration, cashNetConsideration, cashCumCashEffect);
    pciMvmt.generateChargeGroup (chargeGroup);
    return pciMvmt;
  }

  public static M001Creator createCashInterestPayment (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, 
    M001MvmtSource mvmtSource,
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    Date effectiveDate, M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect, M001ChargeGroup chargeGroup) {
    // Full-header cash interest payment, with the header wrappers read through their getters
    // before any component is generated.
    M001Creator pciMvmt = new M001Creator ("M001");
    pciMvmt.generateTokenNode ();
    pciMvmt.generateMvmtHeaderNode ("PCI", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    pciMvmt.generateMvmtSourceNode (mvmtSource);
    pciMvmt.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, grossTradeConsideration, 
      cashGrossConsideration, cashNetConsideration, cashCumCashEffect);
    pciMvmt.generateChargeGroup (chargeGroup);
    return pciMvmt;
  }

  public static M001Creator createCashInterestPayment (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    Date effectiveDate, Date settlementDate, M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect, M001ChargeGroup chargeGroup) {
    // Cash interest payment with a settlement date, on the nine-argument cash overload with the
    // gross trade consideration supplied.
    M001Creator pciMvmt = new M001Creator ("M001");
    pciMvmt.generateTokenNode ();
    pciMvmt.generateMvmtHeaderNode ("PCI", movementComment);
    pciMvmt.generateMvmtSourceNode (mvmtSource);
    pciMvmt.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, 
      grossTradeConsideration, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    pciMvmt.generateChargeGroup (chargeGroup);
    return pciMvmt;
  }

  public static M001Creator createCashInterestPayment (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    Date effectiveDate, Date settlementDate,  M001CurrencyValue grossTradeConsideration, 
    M001CurrencyValue cashGrossConsideration, M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect, M001ChargeGroup chargeGroup) {
    // Full-header cash interest payment with a settlement date; charges come last.
    M001Creator pciMvmt = new M001Creator ("M001");
    pciMvmt.generateTokenNode ();
    pciMvmt.generateMvmtHeaderNode ("PCI", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    pciMvmt.generateMvmtSourceNode (mvmtSource);
    pciMvmt.generateCashHldgCpt ("hldCpt1", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, settlementDate, 
      grossTradeConsideration, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    pciMvmt.generateChargeGroup (chargeGroup);
    return pciMvmt;
  }

  public static M001Creator createCashTransfer (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCashFrom, String cashInstrumentIDAmtSchemeFrom, 
    Date effectiveDateFrom, M001CurrencyValue grossConsiderationFrom, 
    M001CurrencyValue netConsiderationFrom,
    M001HoldingID instrumentIDCashTo, String cashInstrumentIDAmtSchemeTo, Date effectiveDateTo,  
    M001CurrencyValue grossConsiderationTo,M001CurrencyValue netConsiderationTo) {
    // Cash transfer, code CTF, with two cash legs: the source at hldCpt1 and the destination at
    // hldCpt2. Each leg has its own effective date, and both leave their gross trade consideration
    // and cumulative cash effect null. No charge group is added.
    M001Creator ctf = new M001Creator ("M001");
    ctf.generateTokenNode ();
    ctf.generateMvmtHeaderNode ("CTF", movementComment);
    ctf.generateMvmtSourceNode (mvmtSource);
    ctf.generateCashHldgCpt ("hldCpt1", instrumentIDCashFrom, 
      cashInstrumentIDAmtSchemeFrom, effectiveDateFrom, null,
      grossConsiderationFrom, netConsiderationFrom, null);
    // The destination leg is always second, so readers that rely on component order see the source
    // leg first.
    ctf.generateCashHldgCpt ("hldCpt2", instrumentIDCashTo, 
      cashInstrumentIDAmtSchemeTo, effectiveDateTo, null,
      grossConsiderationTo, netConsiderationTo, null);
    return ctf;
  }

  public static M001Creator createCashTransfer (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCashFrom, 
    String cashInstrumentIDAmtSchemeFrom, Date effectiveDateFrom, 
    M001CurrencyValue grossConsiderationFrom, M001CurrencyValue netConsiderationFrom,
    M001HoldingID instrumentIDCashTo, String cashInstrumentIDAmtSchemeTo, Date effectiveDateTo,  
    M001CurrencyValue grossConsiderationTo,M001CurrencyValue netConsiderationTo) {
    // Full-header cash transfer. Both legs are built as in the comment-only form, and the wrappers
    // must be non-null.
    M001Creator ctf = new M001Creator ("M001");
    ctf.generateTokenNode ();
    ctf.generateMvmtHeaderNode ("CTF", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    ctf.generateMvmtSourceNode (mvmtSource);
    ctf.generateCashHldgCpt ("hldCpt1", instrumentIDCashFrom, 
      cashInstrumentIDAmtSchemeFrom, effectiveDateFrom, null,
      grossConsiderationFrom, netConsiderationFrom, null);
    ctf.generateCashHldgCpt ("hldCpt2", instrumentIDCashTo, 
      cashInstrumentIDAmtSchemeTo, effectiveDateTo, null,
      grossConsiderationTo, netConsiderationTo, null);
    return ctf;
  }

  public static M001Creator createCashTransfer (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCashFrom, String cashInstrumentIDAmtSchemeFrom, 
    Date effectiveDateFrom, M001CurrencyValue grossConsiderationFrom, 
    M001CurrencyValue netConsiderationFrom,
    M001HoldingID instrumentIDCashTo, String cashInstrumentIDAmtSchemeTo, Date effectiveDateTo,  
    M001CurrencyValue grossConsiderationTo,M001CurrencyValue netConsiderationTo, 
    Date settlementDate) {
    // Cash transfer with a settlement date. The single settlementDate is applied to both legs,
    // while their effective dates stay separate. For example, legs effective on two different days
    // still share one settlement date.
    M001Creator ctf = new M001Creator ("M001");
    ctf.generateTokenNode ();
    ctf.generateMvmtHeaderNode ("CTF", movementComment);
    ctf.generateMvmtSourceNode (mvmtSource);
    ctf.generateCashHldgCpt ("hldCpt1", instrumentIDCashFrom, 
      cashInstrumentIDAmtSchemeFrom, effectiveDateFrom, settlementDate,
      null, grossConsiderationFrom, netConsiderationFrom, null);
    // The nine-argument cash overload is used here as well, so the null after settlementDate is
    // the destination leg's gross trade consideration slot, and the last null is its cumulative
    // cash effect.
    ctf.generateCashHldgCpt ("hldCpt2", instrumentIDCashTo, 
      cashInstrumentIDAmtSchemeTo, effectiveDateTo, settlementDate,
      null, grossConsiderationTo, netConsiderationTo, null);
    return ctf;
  }

  public static M001Creator createCashTransfer (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDCashFrom, 
    String cashInstrumentIDAmtSchemeFrom,Date effectiveDateFrom, 
    M001CurrencyValue grossConsiderationFrom, M001CurrencyValue netConsiderationFrom,
    M001HoldingID instrumentIDCashTo, String cashInstrumentIDAmtSchemeTo,
    Date effectiveDateTo, M001CurrencyValue grossConsiderationTo,M001CurrencyValue netConsiderationTo,
    Date settlementDate) {
    // Full-header cash transfer with a shared settlement date, still with no charges.
    M001Creator ctf = new M001Creator ("M001");
    ctf.generateTokenNode ();
    ctf.generateMvmtHeaderNode ("CTF", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason, 
      performanceOverride.getPerformanceOverride (),  movementComment);
    ctf.generateMvmtSourceNode (mvmtSource);
    ctf.generateCashHldgCpt ("hldCpt1", instrumentIDCashFrom, 
      cashInstrumentIDAmtSchemeFrom, effectiveDateFrom, settlementDate,
      null, grossConsiderationFrom, netConsiderationFrom, null);
    ctf.generateCashHldgCpt ("hldCpt2", instrumentIDCashTo, 
      cashInstrumentIDAmtSchemeTo, effectiveDateTo, settlementDate,
      null, grossConsiderationTo, netConsiderationTo, null);
    return ctf;
  }

  public static M001Creator createCapitalCall (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, M001Quantity quantityInvest, 
    M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest,
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect) {
    // Capital call, code CCL, with an investment leg at hldCpt1 and a cash leg at hldCpt2, and no
    // charge group, unlike buys. The cash leg shares effectiveDate, and the investment call ends
    // with a null second quantity.
    M001Creator ccl = new M001Creator ("M001");
    ccl.generateTokenNode ();
    ccl.generateMvmtHeaderNode ("CCL", movementComment);
    ccl.generateMvmtSourceNode (mvmtSource);
    ccl.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    ccl.generateCashHldgCpt ("hldCpt2", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    return ccl;
  }

  public static M001Creator createCapitalCall (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, M001Quantity quantityInvest, 
    M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest,
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    M001CurrencyValue cashGrossConsideration,M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect) {
    // Full-header capital call with a cash leg. The components match the comment-only form, and no
    // charge group is added.
    M001Creator ccl = new M001Creator ("M001");
    ccl.generateTokenNode ();
    ccl.generateMvmtHeaderNode ("CCL", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    ccl.generateMvmtSourceNode (mvmtSource);
    ccl.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    ccl.generateCashHldgCpt ("hldCpt2", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    return ccl;
  }

  public static M001Creator createCapitalCall (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate, Date settlementDate, M001Quantity quantityInvest, 
    M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest) {
    // Capital call without a cash leg, which produces only the investment component after the
    // header and source.
    M001Creator ccl = new M001Creator ("M001");
    ccl.generateTokenNode ();
    ccl.generateMvmtHeaderNode ("CCL", movementComment);
    ccl.generateMvmtSourceNode (mvmtSource);
    ccl.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    return ccl;
  }

  public static M001Creator createCapitalCall (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate,Date settlementDate, M001Quantity quantityInvest, 
    M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest) {
    // Full-header capital call without cash.
    M001Creator ccl = new M001Creator ("M001");
    ccl.generateTokenNode ();
    ccl.generateMvmtHeaderNode ("CCL", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    ccl.generateMvmtSourceNode (mvmtSource);
    ccl.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, null);
    return ccl;
  }

  public static M001Creator createCapitalReturn (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate,Date settlementDate, M001Quantity quantityInvest, 
    M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest,
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect) {
    // Capital return, code CRT. It has the same two-leg layout as the capital call with cash: the
    // investment leg at hldCpt1 and the cash leg at hldCpt2, sharing effectiveDate, with no
    // charges.
    M001Creator csr = new M001Creator ("M001");
    csr.generateTokenNode ();
    csr.generateMvmtHeaderNode ("CRT", movementComment);
    csr.generateMvmtSourceNode (mvmtSource);
    csr.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, 
      cumNetUnitEffectInvest, cumNetCashEffectInvest, null);
    csr.generateCashHldgCpt("hldCpt2", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    return csr;
  }

  public static M001Creator createCapitalReturn (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate,Date settlementDate, M001Quantity quantityInvest, 
    M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest,
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration,
    M001CurrencyValue cashCumCashEffect) {
    // Full-header capital return with a cash leg; the header wrappers must be non-null.
    M001Creator csr = new M001Creator ("M001");
    csr.generateTokenNode ();
    csr.generateMvmtHeaderNode ("CRT", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    csr.generateMvmtSourceNode (mvmtSource);
    csr.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, 
      cumNetUnitEffectInvest, cumNetCashEffectInvest, null);
    csr.generateCashHldgCpt("hldCpt2", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    return csr;
  }

  public static M001Creator createCapitalReturn (
    String movementComment, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate,Date settlementDate, M001Quantity quantityInvest, 
    M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest) {
    // Capital return without a cash leg, which leaves only the investment component.
    M001Creator csr = new M001Creator ("M001");
    csr.generateTokenNode ();
    csr.generateMvmtHeaderNode ("CRT", movementComment);
    csr.generateMvmtSourceNode (mvmtSource);
    csr.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, 
      cumNetUnitEffectInvest, cumNetCashEffectInvest, null);
    return csr;
  }

  public static M001Creator createCapitalReturn (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001HoldingID instrumentIDInvest, String instrumentIDAmtSchemeInvest, 
    Date effectiveDate,Date settlementDate, M001Quantity quantityInvest, 
    M001CurrencyValue grossUnitPriceInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest) {
    // Full-header capital return without cash.
    M001Creator csr = new M001Creator ("M001");
    csr.generateTokenNode ();
    csr.generateMvmtHeaderNode ("CRT", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment);
    csr.generateMvmtSourceNode (mvmtSource);
    csr.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest,
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, grossUnitPriceInvest, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, 
      cumNetUnitEffectInvest, cumNetCashEffectInvest, null);
    return csr;
  }

  public static M001Creator createSplit (
    String movementComment, M001MvmtSource mvmtSource, 
    M001MvmtInfo splitInfo, M001HoldingID instrumentIDInvest, 
    String instrumentIDAmtSchemeInvest, Date effectiveDate, 
    Date settlementDate, M001Quantity quantityInvest, 
    M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest,
    M001Quantity secondQuantity) {
    // Split, code SPL. The header overload also takes splitInfo. The investment leg passes null
    // for the gross unit price and fills the final second-quantity slot, which buys and sells
    // leave null. No cash leg or charge group is added.
    M001Creator sot = new M001Creator ("M001");
    sot.generateTokenNode ();
    sot.generateMvmtHeaderNode ("SPL", movementComment, splitInfo);
    sot.generateMvmtSourceNode (mvmtSource);
    // The seventh argument is the unit price slot, and it is forced to null. The thirteenth
    // carries secondQuantity next to quantityInvest, so the leg records two quantities.
    sot.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest, 
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, 
      quantityInvest, null, grossTradeConsiderationInvest, 
      grossConsiderationInvest, netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, secondQuantity);
    return sot;
  }

  public static M001Creator createSplit (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001MvmtInfo splitInfo, M001HoldingID instrumentIDInvest, 
    String instrumentIDAmtSchemeInvest, Date effectiveDate, Date settlementDate, 
    M001Quantity quantityInvest, M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest,
    M001Quantity secondQuantity) {
    // Full-header split. splitInfo goes after the comment, at the end of the extended header
    // arguments, and the investment leg matches the comment-only split.
    M001Creator sot = new M001Creator ("M001");
    sot.generateTokenNode ();
    sot.generateMvmtHeaderNode ("SPL", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment, splitInfo);
    sot.generateMvmtSourceNode (mvmtSource);
    sot.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest, 
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate,quantityInvest, 
      null, grossTradeConsiderationInvest, grossConsiderationInvest, 
      netConsiderationInvest, cumNetUnitEffectInvest, 
      cumNetCashEffectInvest, secondQuantity);
    return sot;
  }

  public static M001Creator createSplit (
    String movementComment, M001MvmtSource mvmtSource, 
    M001MvmtInfo splitInfo, M001HoldingID instrumentIDInvest, 
    String instrumentIDAmtSchemeInvest, Date effectiveDate, Date settlementDate,
    M001Quantity quantityInvest, M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest,
    M001Quantity secondQuantity, M001HoldingID instrumentIDCash, 
    String cashInstrumentIDAmtScheme, M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration, M001CurrencyValue cashCumCashEffect) {
    // Split with a cash leg at hldCpt2, which shares effectiveDate and has its gross trade
    // consideration slot null. There is still no charge group.
    M001Creator sot = new M001Creator ("M001");
    sot.generateTokenNode ();
    sot.generateMvmtHeaderNode ("SPL", movementComment, splitInfo);
    sot.generateMvmtSourceNode (mvmtSource);
    sot.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest, 
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate,
       quantityInvest, null, grossTradeConsiderationInvest, grossConsiderationInvest, 
       netConsiderationInvest, cumNetUnitEffectInvest, cumNetCashEffectInvest, 
       secondQuantity);
    sot.generateCashHldgCpt ("hldCpt2", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    return sot;
  }

  public static M001Creator createSplit (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001MvmtInfo splitInfo, M001HoldingID instrumentIDInvest, 
    String instrumentIDAmtSchemeInvest, Date effectiveDate, Date settlementDate,
    M001Quantity quantityInvest, M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest,
    M001Quantity secondQuantity, M001HoldingID instrumentIDCash, 
    String cashInstrumentIDAmtScheme, M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration,M001CurrencyValue cashCumCashEffect) {
    // Full-header split with a cash leg, which combines the split header with both components.
    M001Creator sot = new M001Creator ("M001");
    sot.generateTokenNode ();
    sot.generateMvmtHeaderNode ("SPL", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment, splitInfo);
    sot.generateMvmtSourceNode (mvmtSource);
    sot.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest, 
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, quantityInvest, 
      null, grossTradeConsiderationInvest, grossConsiderationInvest, 
      netConsiderationInvest, cumNetUnitEffectInvest, cumNetCashEffectInvest, 
      secondQuantity);
    sot.generateCashHldgCpt ("hldCpt2", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    return sot;
  }

  public static M001Creator createConsolidation (
    String movementComment, M001MvmtSource mvmtSource, 
    M001MvmtInfo splitInfo, M001HoldingID instrumentIDInvest, 
    String instrumentIDAmtSchemeInvest, Date effectiveDate, Date settlementDate, 
    M001Quantity quantityInvest, M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest,
    M001Quantity secondQuantity) {
    // Consolidation, code CON. It takes the same splitInfo header argument and the same investment
    // layout as a split, with a null unit price and secondQuantity last, so the two differ only by
    // code.
    M001Creator con = new M001Creator ("M001");
    con.generateTokenNode ();
    con.generateMvmtHeaderNode ("CON", movementComment, splitInfo);
    con.generateMvmtSourceNode (mvmtSource);
    con.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest, 
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, quantityInvest, 
      null, grossTradeConsiderationInvest, grossConsiderationInvest, 
      netConsiderationInvest, cumNetUnitEffectInvest, cumNetCashEffectInvest, 
      secondQuantity);
    return con;
  }

  public static M001Creator createConsolidation (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001MvmtInfo splitInfo, M001HoldingID instrumentIDInvest, 
    String instrumentIDAmtSchemeInvest, Date effectiveDate, Date settlementDate, 
    M001Quantity quantityInvest, M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest,M001Quantity secondQuantity) {
    // Full-header consolidation with splitInfo after the comment and no cash leg.
    M001Creator con = new M001Creator ("M001");
    con.generateTokenNode ();
    con.generateMvmtHeaderNode ("CON", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment, splitInfo);
    con.generateMvmtSourceNode (mvmtSource);
    con.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest, 
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, quantityInvest, 
      null, grossTradeConsiderationInvest, grossConsiderationInvest, 
      netConsiderationInvest, cumNetUnitEffectInvest, cumNetCashEffectInvest, 
      secondQuantity);
    return con;
  }

  public static M001Creator createConsolidation (
    String movementComment, M001MvmtSource mvmtSource, 
    M001MvmtInfo splitInfo,M001HoldingID instrumentIDInvest, 
    String instrumentIDAmtSchemeInvest, Date effectiveDate, Date settlementDate, 
    M001Quantity quantityInvest, M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest,M001Quantity secondQuantity, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    M001CurrencyValue cashGrossConsideration, M001CurrencyValue cashNetConsideration, 
    M001CurrencyValue cashCumCashEffect) {
    // Consolidation with a cash leg at hldCpt2, which shares effectiveDate and has no settlement
    // date; no charges are added.
    M001Creator con = new M001Creator ("M001");
    con.generateTokenNode ();
    con.generateMvmtHeaderNode ("CON", movementComment, splitInfo);
    con.generateMvmtSourceNode (mvmtSource);
    con.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest, 
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, quantityInvest, 
      null, grossTradeConsiderationInvest, grossConsiderationInvest, 
      netConsiderationInvest, cumNetUnitEffectInvest, cumNetCashEffectInvest, 
      secondQuantity);
    con.generateCashHldgCpt ("hldCpt2", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null,cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    return con;
  }

  public static M001Creator createConsolidation (
    String movementComment, M001ActionGroup actionGroup, 
    M001MovementStatus movementStatus, String typeOverrideReason,
    M001PerformanceOverride performanceOverride, M001MvmtSource mvmtSource, 
    M001MvmtInfo splitInfo, M001HoldingID instrumentIDInvest, 
    String instrumentIDAmtSchemeInvest, Date effectiveDate, Date settlementDate, 
    M001Quantity quantityInvest, M001CurrencyValue grossTradeConsiderationInvest, 
    M001CurrencyValue grossConsiderationInvest, 
    M001CurrencyValue netConsiderationInvest, 
    M001Quantity cumNetUnitEffectInvest, 
    M001CurrencyValue cumNetCashEffectInvest,M001Quantity secondQuantity, 
    M001HoldingID instrumentIDCash, String cashInstrumentIDAmtScheme, 
    M001CurrencyValue cashGrossConsideration, 
    M001CurrencyValue cashNetConsideration,M001CurrencyValue cashCumCashEffect) {
    // Full-header consolidation with a cash leg, the fullest consolidation form: extended header,
    // investment leg with two quantities, then cash.
    M001Creator con = new M001Creator ("M001");
    con.generateTokenNode ();
    con.generateMvmtHeaderNode ("CON", actionGroup.getActionGroup (), 
      movementStatus.getMovementStatus (), typeOverrideReason,
      performanceOverride.getPerformanceOverride (), movementComment, splitInfo);
    con.generateMvmtSourceNode (mvmtSource);
    con.generateInvestmentHldgCpt ("hldCpt1", instrumentIDInvest, 
      instrumentIDAmtSchemeInvest, effectiveDate, settlementDate, quantityInvest, 
      null, grossTradeConsiderationInvest, grossConsiderationInvest, 
      netConsiderationInvest, 
      cumNetUnitEffectInvest, cumNetCashEffectInvest, secondQuantity);
    con.generateCashHldgCpt ("hldCpt2", instrumentIDCash, 
      cashInstrumentIDAmtScheme, effectiveDate, null, cashGrossConsideration, 
      cashNetConsideration, cashCumCashEffect);
    return con;
  }

  
}
