/*
 * Maps the four test-run levels to their XML strings, from running no tests to running all tests
 * in the org. value() returns that text, for example RUN_LOCAL_TESTS gives "RunLocalTests".
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TestLevel")
@XmlEnum
public enum TestLevel {

    @XmlEnumValue("NoTestRun")
    NO_TEST_RUN("NoTestRun"),
    @XmlEnumValue("RunSpecifiedTests")
    RUN_SPECIFIED_TESTS("RunSpecifiedTests"),
    @XmlEnumValue("RunLocalTests")
    RUN_LOCAL_TESTS("RunLocalTests"),
    @XmlEnumValue("RunAllTestsInOrg")
    RUN_ALL_TESTS_IN_ORG("RunAllTestsInOrg");

    private final String value;

    TestLevel(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

}
