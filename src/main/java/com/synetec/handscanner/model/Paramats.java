/*
 * Builds a request description: an action name, the shard it targets, a token and version, and an
 * ordered list of named parameters that setParameter fills. keys mirrors the parameter names so
 * that a repeated name can be detected.
 */
package com.synetec.handscanner.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Paramats {
    public String Action;
    public String Token = "";
    public int Version = 3;
    public String ShardId;
    public List<Parametere> Parameteres;
    public Map<String, String> keys;
    public Pager Pager;

    public Paramats(){
    }
    public Paramats(String action){
        this.Action=action;
    }

    public Paramats(String action,String shardId){
        this.Action=action;
        this.ShardId=shardId;
    }

    public void setParameter(String str1,Object str2){
        // Both collections are created together on the first call, so keys stays null until a
        // parameter is added.
        if(Parameteres==null){
            Parameteres=new ArrayList<Parametere>();
            keys=new HashMap<String, String>();
        }
        // The first value wins: a later call with the same name is dropped, not used to replace
        // the earlier value, e.g. setParameter("a",1) then setParameter("a",2) keeps 1.
        if(!keys.containsKey(str1)){
            keys.put(str1, "");
            Parametere p=new Parametere(str1,str2);
            Parameteres.add(p);
        }

    }
}
