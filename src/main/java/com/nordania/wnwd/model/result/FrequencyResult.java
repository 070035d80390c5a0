/*
 * Adds a single public FrequencyQuestion field to ResultBase, with no accessors.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.FrequencyQuestion;

public class FrequencyResult extends ResultBase {

	public FrequencyQuestion data;

}
