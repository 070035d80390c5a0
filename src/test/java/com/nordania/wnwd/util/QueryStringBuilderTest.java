/*
 * Checks that QueryStringBuilder builds name=value pairs joined by & from an object's getters. The
 * Query fixture covers a string, a number, a null, a filled array and an empty array.
 */
package com.nordania.wnwd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class QueryStringBuilderTest {

    public static class Query {
        public String getUserName() { return "tom"; }
        public Integer getPage() { return 2; }
        public String getToken() { return null; }
        public String[] getIds() { return new String[]{"a", "b", "c"}; }
        public String[] getTags() { return new String[0]; }
    }

    private static Set<String> pairs(String query) {
        // Splitting on & into a set ignores pair order, which getter reflection does not fix.
        return new HashSet<>(Arrays.asList(query.split("&")));
    }

    @Test
    public void buildsPairsFromGettersSkippingNullsAndEmptyArrays() {
        String query = QueryStringBuilder.toQueryString(new Query());

        // An array is joined with commas. The null token, the empty tags and Object's getClass
        // give no pair.
        assertEquals(new HashSet<>(Arrays.asList("userName=tom", "page=2", "ids=a,b,c")), pairs(query));
        assertFalse(query.startsWith("&"));
        assertFalse(query.contains("class="));
        assertFalse(query.contains("token"));
        assertFalse(query.contains("tags"));
    }

    @Test
    public void objectWithoutValuesGivesEmptyString() {
        // A bare Object has only getClass among its getters, so no pair is left.
        assertTrue(QueryStringBuilder.toQueryString(new Object()).isEmpty());
    }
}
