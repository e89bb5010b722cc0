/*
 * Turns three coordinate pairs into a direction and distance string such as 左前方13米. The string
 * describes a scenic-area point relative to a compass centre and the point the compass faces. A
 * cross-product sign picks the side, two bearings from getRotationBetweenLines pick the sector,
 * and Function.GetDistance supplies the distance.
 */
package com.example.mytu2.tools;

public class JudgmentDirection {
	public String judgementdirection(double longitude1, double latitude1, double longitude2, double latitude2,
			double longitude0, double latitude0) {
		String str = null;
		String speek = null;
		// longitude2,latitude2 参照物（罗盘中心）的经纬度
		// longitude1,latitude1 罗盘对准的点的经纬度
		// longitude0,latitude0 景区内某个点的经纬度

		// 通过向量的叉乘判断方向，有助于判断景区内的点在罗盘方向的哪一侧
		double sum1 = (longitude2 - longitude1) * (latitude0 - latitude1) - (latitude2 - latitude1) * (longitude0 - longitude1);

		if (sum1 > 0) {
			// 左侧
			str = "左侧";
		} else if (sum1 == 0) {
			// 正前
			str = "正前";
		} else if (sum1 < 0) {
			// 右侧
			str = "右侧";
		}

		// 矢量和正北方向的角度
		int xp1 = getRotationBetweenLines(longitude2, latitude2, longitude1, latitude1);

		// 两点的角度
		int xp2 = getRotationBetweenLines(longitude2, latitude2, longitude0, latitude0);

		// Folds the bearing difference into 0..180: xp1 350 and xp2 10 give 340, then 20, which
		// falls in the 15–75 band and yields 左后方 or 右后方 by side.
		int cha = Math.abs(xp1 - xp2);
		if (cha > 180) cha = 360 - cha;

		// Only the middle bands use the side; a difference of 165 or more gives 正前方 and 15 or less
		// gives 正后方.
		if (cha >= 165) {
			// 正前方向
			speek = "正前方";
		} else if (cha <= 15) {
			// 正后方向
			speek = "正后方";

		} else if (cha >= 75 && cha <= 105) {
			// 左侧或右侧方向
			speek = str;
		} else if (cha > 15 && cha < 75) {
			// 左后或者右后方向
			if (str.equals("左侧")) {
				speek = "左后方";
			} else if (str.equals("右侧")) {
				speek = "右后方";
			}
		} else if (cha > 105 && cha < 165) {
			// 左前或者右前方向
			if (str.equals("左侧")) {
				speek = "左前方";
			} else if (str.equals("右侧")) {
				speek = "右前方";
			}
		}

		Function directionTools = new Function();
		// 计算罗盘中心点到景区内的点的距离
		double distance = directionTools.GetDistance(longitude2, latitude2, longitude0, latitude0);

		// 处理小数点
		Double numdd = Double.valueOf(String.format(java.util.Locale.ROOT, "%.1f", distance));
		int formatDouble = (int) Math.ceil(numdd);

		return speek + formatDouble + "米";
	}

	/**
	 * @描述 获得两线之间的角度
	 * @param centerX 圆心x
	 * @param centerY 圆心y
	 * @param xInView 要计算的点x
	 * @param yInView 要计算的点y
	 * @return 角度
	 */
	public static int getRotationBetweenLines(double centerX,
			double centerY, double xInView, double yInView) {
		double rotation = 0;

		// For any nonzero centerX, k1 is zero, so tmpDegree reduces to atan(|k2|), the line's
		// angle from the horizontal in degrees.
		double k1 = (centerY - centerY) / (centerX * 2 - centerX);
		double k2 = (yInView - centerY) / (xInView - centerX);
		double tmpDegree = Math.atan(Math.abs(k1 - k2) / (1 + k1 * k2))
				/ Math.PI * 180;

		// Centre (10,10) and point (11,9) give k2 -1, tmpDegree 45 and rotation 45; a point level
		// with the centre matches no branch and returns 0.
		if (xInView > centerX && yInView < centerY) { // 第一象限
			rotation = 90 - tmpDegree;
		} else if (xInView > centerX && yInView > centerY) // 第二象限
			rotation = 90 + tmpDegree;
		else if (xInView < centerX && yInView > centerY) { // 第三象限
			rotation = 270 - tmpDegree;
		} else if (xInView < centerX && yInView < centerY) { // 第四象限
			rotation = 270 + tmpDegree;
		} else if (xInView == centerX && yInView < centerY)
			rotation = 0;
		else if (xInView == centerX && yInView > centerY) {
			rotation = 180;
		}

		return (int) rotation;
	}
}
