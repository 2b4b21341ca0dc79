/*
 * Wraps an Account so a list or combo box shows it by the text
 * AccountUtils.getShortNameWithSuffixAndExtRef builds. A static sort orders plain Account lists by
 * that same text, so a sorted list matches what toString displays.
 */
package com.ralbera.m2crm.holdings;

import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.util.AccountUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccountExtRefComboRenderer {

    private final Account account;

    public AccountExtRefComboRenderer(Account account) {
        this.account = account;
    }

    @Override
    public String toString() {
        return AccountUtils.getShortNameWithSuffixAndExtRef(account);
    }

    /**
     * @param instances sort, in place in ascending order, according to the toString method.
     */
    public static void sortInstances(final List<Account> instances) {
        // The comparison is String.compareTo on the built text, so ordering is lexicographic and
        // case-sensitive. The caller's list is reordered and nothing is returned.
        Collections.sort(instances, new Comparator<Account>() {

            @Override
            public int compare(Account o1, Account o2) {
                return AccountUtils.getShortNameWithSuffixAndExtRef(o1).compareTo(AccountUtils
                        .getShortNameWithSuffixAndExtRef(o2));
            }
        });
    }

    public Account getAccount() {
        return account;
    }
}
