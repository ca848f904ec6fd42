/*
 * Wraps a points-based offer wall to gate ad hiding: init sets up the offers SDK, getScore opens
 * the wall where points are earned, and viewScore shows the current balance. consumeScore1 and
 * consumeScore2 read the balance once, then either show a dialog that sends the user to the wall
 * or a confirmation dialog. Points are spent only when the user confirms, and the caller's
 * CallBack runs only after that spend reports success.
 */
package cn.com.mitebex.screenfaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import net.youmi.android.appoffers.AppOffersManager;

public class ScoreWallUtils{
	
	/**
	 * Points charged by consumeScore1 to hide ads once.
	 */
	private static final int CONSUMPTION=5;
	/**
	 * Points charged by consumeScore2 to hide ads permanently; the dialog texts repeat this amount
	 * as literal text.
	 */
	private static final int CONSUMPTION2=888;

	public static void init(final Activity ctx) {
		AppOffersManager.init(ctx, "YOUR_APP_ID", "YOUR_APP_SECRET", false);
	}
	public static void getScore(final Activity ctx) {
		AppOffersManager.showAppOffers(ctx);
	}
		
	public static void viewScore(final Activity ctx) {
		int score=AppOffersManager.getPoints(ctx);
		final String msg="您的积分是："+score;
		alertDialog(ctx, msg);
	}
	
	/**
	 * The balance is checked when the dialog opens, but spendPoints at click time decides the
	 * outcome; with 900 points the confirm dialog shows, and a successful spend leaves 12.
	 */
	public static void consumeScore2(final Activity ctx, final CallBack callback){
		int score=AppOffersManager.getPoints(ctx);
		
		if(score<CONSUMPTION2){
			final String msg= "您的积分为"+score+"，永久隐藏广告需消费888积分, 请获取更多积分";
			new AlertDialog.Builder(ctx).setMessage(msg).setPositiveButton("获取积分", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getScore(ctx);
				}
			}).setNegativeButton("以后再说", null).create().show();
		} else {
			final String msg = "亲，您当前有"+score+"积分哦，永久隐藏广告只需消费888个积分，确定吗？";
			new AlertDialog.Builder(ctx).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A false result shows a retry toast and leaves callback uncalled, so the
					// caller must not assume ads were hidden.
					final boolean successed=AppOffersManager.spendPoints(ctx, CONSUMPTION2);
					if(successed){
						Toast.makeText(ctx, "成功，消费愉快：）", Toast.LENGTH_SHORT).show();
						callback.ok();
					} else {
						Toast.makeText(ctx, "消费失败，估计网络不给力，请重试", Toast.LENGTH_SHORT).show();
					}
				}
			}).setNegativeButton("取消", null).create().show();
		}
	}
	
	public static void consumeScore1(final Activity ctx, final CallBack callback){
		int score=AppOffersManager.getPoints(ctx);
		
		// With 3 points, 3 < 5, so the user sees the shortfall and a button that opens the offer
		// wall; nothing is spent.
		if(score<CONSUMPTION){
			final String msg= "您的积分为"+score+"，隐藏广告一次只需消费"+CONSUMPTION+"积分, 请获取更多积分";
			new AlertDialog.Builder(ctx).setMessage(msg).setPositiveButton("获取积分", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getScore(ctx);
				}
			}).setNegativeButton("以后再说", null).create().show();
		} else {
			final String msg = "亲，您当前有"+score+"积分哦，隐藏广告只需消费"+CONSUMPTION+"个积分，确定吗？";
			new AlertDialog.Builder(ctx).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					final boolean successed=AppOffersManager.spendPoints(ctx, CONSUMPTION);
					if(successed){
						Toast.makeText(ctx, "成功，消费愉快：）", Toast.LENGTH_SHORT).show();
						callback.ok();
					} else {
						Toast.makeText(ctx, "消费失败，估计网络不给力，请重试", Toast.LENGTH_SHORT).show();
					}
				}
			}).setNegativeButton("取消", null).create().show();
		}
	}
	
	/**
	 * Shows a message with one button that only dismisses it.
	 */
	private static void alertDialog(Context ctx, String msg){
		new AlertDialog.Builder(ctx).setMessage(msg).setNegativeButton("确定", null).create().show();
	}
	
	/**
	 * ok is invoked from the dialog's click handler, only after a successful spend.
	 */
	public interface CallBack{
		void ok();
	}
}
