/*
 * Adds an inner Preferentail record to ResultBase with discount and minus amounts, an id, a
 * recommended code, a telephone and a valid flag; all are private and read-only, so unassigned
 * numbers read as zero and the telephone reads as null.
 */
package com.nordania.wnwd.model.result;

public class PreferentailResult extends ResultBase {

	private Preferentail data;

	public Preferentail getData() {
		return data;
	}

	public class Preferentail {

		private double discount;
		private int id;
		private double minus;
		private int recommendedCode;
		private String telephone;
		private int valid;

		public double getDiscount() {
			return discount;
		}

		public int getId() {
			return id;
		}

		public double getMinus() {
			return minus;
		}

		public int getRecommendedCode() {
			return recommendedCode;
		}

		public String getTelephone() {
			return telephone;
		}

		public int getValid() {
			return valid;
		}

	}
}
