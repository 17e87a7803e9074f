package com.quarinex.pos.presenter;

/**
 * The virtual-service recharge list (PosVSRechargeFragment): a POS goods list screen.
 */
public interface PosVSRechargeView extends PosGoodsListContract.View {
}
