/*
 * Request body pairing a company and an admin user ID with a set of user IDs; the Set drops
 * duplicates.
 */
package com.jalnovia.banbanapp.bean;

import java.util.Set;

public class ManagerFenPei {

    public String companyId;
    public int adminUserId;
    public Set<Long> userIds;
}
