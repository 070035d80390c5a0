package com.nordania.wnwd.contentprovider;

/**
 * The paper and knowledge point a test was started for, as TestPaperInfoProvider stores them: one
 * row per start, the last row being the test in progress.
 */
public class TestPaperInfo {
    public static final String TABLE = "test_paper_info";
    public static final String PAPER_ID = "paper_id";
    public static final String KP_ID = "kp_id";
}
