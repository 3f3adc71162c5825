/*
 * Mutable carrier for a name filter and a start/end date range, all plain strings with no parsing
 * or checks. It can be built empty and filled through setters, or built with all three values at
 * once.
 */
package com.evnofen.even;

public class PersonOredeFilterEvent {

    private String acceptDateEnd;
    private String apptName;
    private String acceptDateStart;

    public PersonOredeFilterEvent() {
    }

    /**
     * The arguments come in the order name, start, end, which differs from the field declaration
     * order.
     */
    public PersonOredeFilterEvent(String apptName,String acceptDateStart,String acceptDateEnd){
        this.acceptDateEnd=acceptDateEnd;
        this.acceptDateStart=acceptDateStart;
        this.apptName=apptName;
    }

    public String getAcceptDateEnd() {
        return acceptDateEnd;
    }

    public void setAcceptDateEnd(String acceptDateEnd) {
        this.acceptDateEnd = acceptDateEnd;
    }

    public String getAcceptDateStart() {
        return acceptDateStart;
    }

    public void setAcceptDateStart(String acceptDateStart) {
        this.acceptDateStart = acceptDateStart;
    }

    public String getApptName() {
        return apptName;
    }

    public void setApptName(String apptName) {
        this.apptName = apptName;
    }

    @Override
    public String toString() {
        // new PersonOredeFilterEvent("a","s","e") prints PersonOredeFilterEvent{acceptDateEnd='e',
        // apptName='a', acceptDateStart='s'}, and a null field prints as null.
        return new StringBuffer("PersonOredeFilterEvent{")
                .append("acceptDateEnd='").append(acceptDateEnd).append('\'')
                .append(", apptName='").append(apptName).append('\'')
                .append(", acceptDateStart='").append(acceptDateStart).append('\'')
                .append('}').toString();
    }
}
