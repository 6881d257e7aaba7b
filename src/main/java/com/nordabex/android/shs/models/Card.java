/*
 * Card record kept in two places: locally as a Sugar ORM table through SugarRecord, and remotely
 * in the Backendless Data service. Its local steps are read from the Step table by this card's
 * local id, ordered by MY_ORDER, while the steps field holds the remote list. Each remote
 * operation comes in three forms: blocking, Future-based and callback-based. The Future forms
 * throw on Android, which leaves the callback forms there. Local lookups have async twins that run
 * the blocking query inside a SimpleTask and hand the result to a SimpleCallback.
 */
package com.nordabex.android.shs.models;

import com.backendless.Backendless;
import com.backendless.BackendlessCollection;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.persistence.BackendlessDataQuery;
import com.orm.SugarRecord;
import com.nordabex.android.shs.tasks.SimpleTask;

import java.util.Date;
import java.util.List;

import weborb.service.ExcludeProperty;

/**
 * Keeps the id property, Sugar's local row key, out of what weborb sends to Backendless; objectId
 * is the remote key.
 */
@ExcludeProperty(propertyName = "id")
public class Card extends SugarRecord{
	
    private String objectId;
    private Date updated;
    private Date created;
	
	private String name;
	private String purpose;
	private String ownerId;
	/**
	 * Filled from the remote record; the locally stored steps come from getStepsFromDb instead.
	 */
	private List<Step> steps;
    private Boolean needApproval;

    private Session session;

    public void setSession(Session session) {
        this.session = session;
    }

    public List<Step> getStepsFromDb(){
        // Selects Step rows whose card column equals this record's local id, e.g. id 5 gives card
        // = '5', with no grouping or limit, sorted by MY_ORDER.
        return find(Step.class, "card = ?", new String[]{String.valueOf(getId())}, null, "MY_ORDER", null);
    }
    //async
    public void getStepsFromDb(SimpleTask.SimpleCallback<List<Step>> callback){
        // The plain form runs on the calling thread; this form moves the same query into the
        // task's doInBackground, so UI code need not block.
        new SimpleTask<Void, List<Step>>(callback){
            @Override protected List<Step> doInBackground(Void... params) {
                return getStepsFromDb();
            }
        }.execute();
    }

    private Integer myOrder;
    public Integer getMyOrder() {
        return this.myOrder;
    }
    
    public void setMyOrder( Integer myOrder ) {
        this.myOrder = myOrder;
    }
    private String descr;
    public String getDescr() {
        return this.descr;
    }
    
    public void setDescr( String descr ) {
        this.descr = descr;
    }
    private Integer type;
    public Integer getType() {
        return this.type;
    }
    public void setType( Integer type ) {
        this.type = type;
    }
	
	
	/**
	 * Sugar and Backendless both build instances through this no-argument constructor.
	 */
	public Card() {
	}

    public String getObjectId() {
        return objectId;
    }
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
    public Date getCreated() {
        return created;
    }
    public Date getUpdated() {
        return updated;
    }

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOwnerId() {
		return ownerId;
	}
	public String getPurpose() {
		return purpose;
	}
	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}
	public List<Step> getSteps() {
		return steps;
	}
	public void setSteps(List<Step> steps) {
		this.steps = steps;
	}

    /**
     * Blocks until Backendless answers, then returns the object it sends back.
     */
    public Card saveRemote(){
        return Backendless.Data.of( Card.class ).save( this );
    }
    public Boolean getNeedApproval() {
        return needApproval;
    }
    public void setNeedApproval(Boolean needApproval) {
        this.needApproval = needApproval;
    }

    /**
     * Throws UnsupportedOperationException whenever Backendless reports Android, so on a device
     * only the callback form below can be used; elsewhere the save completes the returned future.
     */
    public Future<Card> saveRemoteAsync(){
        if( com.backendless.Backendless.isAndroid() )
            throw new UnsupportedOperationException( "Using this method is restricted in Android" );

        Future<Card> future = new Future<Card>();
        com.backendless.Backendless.Data.of( Card.class ).save( this, future );

        return future;
    }

    /**
     * Returns at once; success or failure is reported to the callback.
     */
    public void saveRemoteAsync(AsyncCallback<Card> callback){
        com.backendless.Backendless.Data.of( Card.class ).save( this, callback );
    }

     /**
      * Blocking remote removal; the local Sugar row is not touched.
      */
     public Long removeRemote()
     {
         return com.backendless.Backendless.Data.of( Card.class ).remove( this );
     }

     public Future<Long> removeRemoteAsync(){
         if( com.backendless.Backendless.isAndroid() )
             throw new UnsupportedOperationException( "Using this method is restricted in Android" );

         Future<Long> future = new Future<Long>();
         com.backendless.Backendless.Data.of( Card.class ).remove( this, future );

         return future;
     }

     public void removeRemoteAsync(AsyncCallback<Long> callback){
         com.backendless.Backendless.Data.of( Card.class ).remove( this, callback );
     }

     /**
      * Looks up the local Sugar row by its numeric id; Sugar returns null when none matches.
      */
     public static Card findById(Long id){
         return findById(Card.class, id);
     }

     //async
     public static void findById(final Long id, SimpleTask.SimpleCallback<Card> callback){
         new SimpleTask<Void, Card>(callback){
             @Override
             protected Card doInBackground(Void... params) {
                 return findById(id);
             }
         }.execute();
     }

     /**
      * A null where clause and null arguments select every local Card row.
      */
     public static List<Card> findAllCards(){
        return find(Card.class, null, null);
     }

     //Async
     public static void findAllCards(SimpleTask.SimpleCallback<List<Card>> callback){
         new SimpleTask<Void, List<Card>>(callback){
             @Override
             protected List<Card> doInBackground(Void... params) {
                 return findAllCards();
             }
         }.execute();
     }

     /**
      * Takes the remote objectId string, not the local numeric id used by findById.
      */
     public static Card findRemoteById(String id){
        return com.backendless.Backendless.Data.of( Card.class ).findById( id );
     }

     public static Future<Card> findRemoteByIdAsync(String id){
         if( com.backendless.Backendless.isAndroid() )
             throw new UnsupportedOperationException( "Using this method is restricted in Android" );

         Future<Card> future = new Future<Card>();
         com.backendless.Backendless.Data.of( Card.class ).findById( id, future );

         return future;
     }

     public static void findRemoteByIdAsync(String id, AsyncCallback<Card> callback){
         com.backendless.Backendless.Data.of( Card.class ).findById( id, callback );
     }

     public static Card findRemoteFirst(){
         return com.backendless.Backendless.Data.of( Card.class ).findFirst();
     }

     public static Future<Card> findRemoteFirstAsync(){
         if( com.backendless.Backendless.isAndroid() )
             throw new UnsupportedOperationException( "Using this method is restricted in Android" );

         Future<Card> future = new Future<Card>();
         com.backendless.Backendless.Data.of( Card.class ).findFirst( future );

         return future;
     }

     public static void findRemoteFirstAsync(AsyncCallback<Card> callback){
         com.backendless.Backendless.Data.of( Card.class ).findFirst( callback );
     }

     public static Card findRemoteLast(){
         return com.backendless.Backendless.Data.of( Card.class ).findLast();
     }

     public static Future<Card> findRemoteLastAsync(){
         if( com.backendless.Backendless.isAndroid() )
             throw new UnsupportedOperationException( "Using this method is restricted in Android" );

         Future<Card> future = new Future<Card>();
         com.backendless.Backendless.Data.of( Card.class ).findLast( future );

         return future;
     }

     public static void findRemoteLastAsync(AsyncCallback<Card> callback){
         com.backendless.Backendless.Data.of( Card.class ).findLast( callback );
     }

     /**
      * Runs the given query against the remote Card table and returns one collection of results.
      */
     public static com.backendless.BackendlessCollection<Card> findRemote(com.backendless.persistence.BackendlessDataQuery query)
     {
         return com.backendless.Backendless.Data.of( Card.class ).find( query );
     }

    public static Future<com.backendless.BackendlessCollection<Card>> findRemoteAsync(com.backendless.persistence.BackendlessDataQuery query){
         if( com.backendless.Backendless.isAndroid() )
             throw new UnsupportedOperationException( "Using this method is restricted in Android" );

         Future<com.backendless.BackendlessCollection<Card>> future = new Future<com.backendless.BackendlessCollection<Card>>();
         com.backendless.Backendless.Data.of( Card.class ).find( query, future );

         return future;
     }

     public static void findRemoteAsync(com.backendless.persistence.BackendlessDataQuery query, AsyncCallback<com.backendless.BackendlessCollection<Card>> callback){
         com.backendless.Backendless.Data.of( Card.class ).find( query, callback );
     }
 }
