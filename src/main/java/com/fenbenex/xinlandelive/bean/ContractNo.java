package com.fenbenex.xinlandelive.bean;

/**
 * The URL of a signed contract.
 */
public class ContractNo {
    private String contract;

    public String getContract() {
        return contract;
    }
}
