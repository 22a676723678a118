package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc( name = "Vasa", priority = 10000, blocking = true )
public class VasaTask extends AbstractChamberTask {

    private static final int NPC_DEFAULT_ANIMATION = -1;

    private int roomIndex = -1;

    private ChambersRoom room;
    private ChambersRoom nextRoom;

    private NPC vasaNpc;
    private NPC spareNpc;
    private int lastInteractTick = -1;
    private WorldPoint lastPosition = new WorldPoint(0, 0, 0);

    @Inject
    protected VasaTask( SquireChambersPlugin plugin, SquireChambersConfig config, Client client ) {
        super(plugin, config, client);
    }

    private void readBasePoint() {
        WorldPoint basePoint = this.room.basePoint;
    }

    private void idle() {}

    public void ensureAttackStyle() {
        if ( getEquipmentSetup().isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.FIRST ) {
            if ( Equipment.contains( 22978, 11889 ) ) Combat.setAttackStyle( Combat.AttackStyle.FIRST );
        }
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();
        NPC vasa = NPCs.getNearest( n -> n.getName().contains( strings[19] ) );
        if ( vasa == null ) return null;
        List<Prayer> offensive = Prayers.getOffensive();
        prayers.add( Prayer.PROTECT_FROM_MISSILES );
        prayers.addAll( offensive );
        return prayers;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return Loadouts.createSetup(Loadouts.getGearFor(RoomType.VASA));
    }

    private boolean canPathToVasa() {
        if ( findNearestFightNpc() == null ) return false;
        WorldPoint meleePoint = findMeleeTile();
        if ( meleePoint == null ) return false;
        final Iterator iterator = player.getWorldLocation().pathTo( client, meleePoint ).iterator();

        while ( iterator.hasNext() ) {
            WorldPoint point = (WorldPoint) iterator.next();
            if ( vasaNpc.getWorldArea().contains( point ) ) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean performRoomAction() {

        if ( player.distanceTo( room.exitPoint ) <= 1 ) {
            if ( enterVasaObject() ) return true;
        }

        int shamanState = ShamanState.getShamanState();
        System.out.println( "" + ShamanState.getShamanState() );

        NPC nearestNpc = NPCs.getNearest( n -> n.getName().contains( strings[20] ) && room.containsLocatable( n ) );
        if ( nearestNpc != null ) {
            Movement.setDestination( nearestNpc.getWorldArea().getRandom() );
            return true;
        }

        switch ( shamanState ) {
            case ShamanState.STATE_NONE:
                if ( pickUpNearestItem() ) return true;
                return moveAlongRoute();
            case ShamanState.STATE_FIGHTING:
                return dodgeOrMoveAway();
            case ShamanState.STATE_SHAMAN_NEARBY:
                return moveNearVasa( true );
            case ShamanState.STATE_BEFORE_ATTACK:
                return attackVasa();
            case ShamanState.STATE_MOVING_AWAY:
                return moveNearVasa( false );
        }

        return true;
    }



    private boolean enterVasaObject() {
        TileObject vasaObject = TileObjects.getNearest( ( to ) -> {
            return to.getName().toLowerCase().contains( strings[11] ) && to.hasAction( strings[12] );
        } );
        if ( vasaObject == null ) {
            System.out.println( strings[7] );
            return false;
        } else {
            vasaObject.interact( strings[8] );
            return true;
        }
    }

    private NPC findVasaNpc() {
        return NPCs.getNearest( ( n ) -> {
            return n.getName().contains( strings[13] ) && n.hasAction( strings[14] ) && room.containsLocatable( n );
        } );
    }

    private boolean moveNearVasa( boolean checkPath ) {
        vasaNpc = findVasaNpc();

        if ( vasaNpc == null ) return false;

        if ( checkPath && canPathToVasa() ) {
            System.out.println( strings[2] );
            Movement.setDestination( findMeleeTile() );
            return true;
        }

        if ( client.getTickCount() - lastInteractTick > 1 ) {
            vasaNpc.interact( strings[3] );
            lastInteractTick = client.getTickCount();
            lastPosition = player.getWorldLocation();
            System.out.println( strings[4] );
            return true;
        } else {
            //get worldpoints around last interact pos
            List<WorldPoint> unsafePoints = new ArrayList<>( lastPosition.createWorldArea( 1 ).toWorldPointList() );

            //add the tiles around the target of every Vasa projectile
            for ( Projectile projectile : Projectiles.getAll( 1329 ) ) {
                if ( projectile == null ) continue;
                unsafePoints.addAll( WorldPoint.fromLocal( client, projectile.getTarget() ).createWorldArea( 1 ).toWorldPointList() );
            }

            if ( unsafePoints.contains( player.getWorldLocation() ) ) {
                if ( checkPath ) {
                    WorldPoint meleePoint = findMeleeTile();
                    int preferredRange = config.vasaToggle() ? 5 : 4;

                    //move to a safe tile nearby, prefer a certain range from vasa but also as close to melee point as possible
                    Movement.setDestination(
                        player.getWorldLocation().createWorldArea( 2 ).toWorldPointList().stream()
                            .filter( p -> Reachable.isWalkable( p ) && !unsafePoints.contains( p ) )
                            .min( Comparator.comparingInt( ( WorldPoint p ) -> Math.abs( preferredRange - vasaNpc.getWorldArea().distanceTo( p ) ) ).thenComparingInt( p -> meleePoint == null ? 0 : p.distanceToPath( client, meleePoint ) ) )
                            .orElse( null )
                    );
                } else {
                    //move to a safe tile nearby, and just prefer a certain range from vasa
                    Movement.setDestination(
                        player.getWorldLocation().createWorldArea( 2 ).toWorldPointList().stream()
                            .filter( p -> Reachable.isWalkable( p ) && !unsafePoints.contains( p ) )
                            .min( Comparator.comparingInt( p -> Math.abs( 4 - vasaNpc.getWorldArea().distanceTo( p ) ) ) )
                            .orElse( null )
                    );
                }
                return true;
            }

            vasaNpc.interact( strings[5] );
            return true;
        }
    }

    private boolean moveAlongRoute() {

        if ( Reachable.isWalkable( room.nextPoint ) ) {
            if ( Movement.getDestination() != null && Movement.getDestination().equals( nextRoom.exitPoint ) ) {
                return false;
            }
            Movement.setDestination( nextRoom.exitPoint );
            return true;
        }


        TileObject interactable = findInteractableObject();
        if ( interactable == null ) {
            Movement.setDestination( room.basePoint.dx( 16 ).dy( 16 ) );
            return true;
        }

        if ( player.isMoving() || player.isAnimating() ) return false;
        interactable.interact( strings[1] );
        return true;
    }

    private TileObject findInteractableObject() {
        return TileObjects.getNearest( ( to ) -> {
            return to.getName().equals( strings[17] ) && to.hasAction( strings[18] ) && room.containsLocatable( to );
        } );
    }

    private WorldPoint findMeleeTile() {
        NPC nearestFightNpc = findNearestFightNpc();

        if ( nearestFightNpc == null ) return null;

        List<WorldPoint> meleeTiles = nearestFightNpc.getWorldArea().getMeleeTiles( Static.getClient() );

        meleeTiles = meleeTiles.stream().filter( Reachable::isWalkable ).collect( Collectors.toList() );
        if ( meleeTiles.isEmpty() ) return null;
        WorldPoint firstPoint = meleeTiles.get( 0 );
        // tiles sharing a row or column with the first melee tile
        List<WorldPoint> firstLine = meleeTiles.stream()
            .filter( p -> p.getWorldX() == firstPoint.getWorldX() || p.getWorldY() == firstPoint.getWorldY() )
            .collect( Collectors.toList() );
        meleeTiles.removeAll( firstLine );
        return meleeTiles.isEmpty() || meleeTiles.size() > firstLine.size() ? firstLine.get( 0 ) : meleeTiles.get( 0 );
    }

    private NPC findNearestFightNpc() {
        return NPCs.getNearest( ( n ) ->
            n.getName().contains( strings[15] )
            && n.hasAction( strings[16] )
            && room.containsLocatable( n )
        );
    }

    private boolean attackVasa() {
        NPC currentTarget = findNearestFightNpc();
        NPC vasa = findVasaNpc();

        if ( currentTarget == null || vasa == null ) return false;

        if ( currentTarget.isDead() ) {
            Movement.setDestination( room.basePoint.dx( 15 ).dy( 15 ) );
            return true;
        }


        ensureAttackStyle();

        if ( player.getInteracting() != null && player.getInteracting().equals( currentTarget ) ) return false;
        WorldPoint meleeTile = findMeleeTile();
        if ( meleeTile != null && player.distanceTo( meleeTile ) > 2 ) {
            Movement.setDestination( meleeTile );
            return true;
        } else {
            currentTarget.interact( strings[0] );
            return true;
        }
    }

    private boolean dodgeOrMoveAway() {

        NPC vasa = findVasaNpc();

        if ( vasa == null ) return false;

        if ( vasa.getAnimation() != NPC_DEFAULT_ANIMATION ) {
            System.out.print( strings[6] );
            return false;
        }

        if ( vasa.getWorldArea().distanceTo( player ) < 3 ) {
            WorldPoint dodgePoint =
                player
                    .getWorldLocation()
                    .createWorldArea( 2 )
                    .toWorldPointList()
                    .stream()
                    .filter( Reachable::isWalkable )
                    .max( Comparator.comparingInt( ( WorldPoint p ) -> vasa.getWorldArea().distanceTo( p ) ).thenComparingDouble( p -> -player.distanceTo( p ) ) ) //farthest from vasa first, then closest to the player
                    .orElse( null );

            if ( dodgePoint == null ) return false;
            Movement.setDestination( dodgePoint );
            return true;
        }

        return false;
    }

    private boolean pickUpNearestItem() {
        if ( Inventory.isFull() ) return false;
        TileItem pick = TileItems.getNearest( item -> {
            return item.getName().startsWith( strings[10] ) && this.room.containsLocatable( item ) && Reachable.isInteractable( item );
        } );
        if ( pick == null ) return false;
        pick.interact( strings[9] );
        return true;
    }

    @Override
    public boolean canStart() {
        this.room = this.plugin.getCurrentRoom();
        this.roomIndex = this.plugin.getRoomIndex();
        this.nextRoom = this.plugin.getNextRoom();
        return this.room.roomType == RoomType.VASA;
    }

    // text used by the task, decoded once when the class loads
    private static String[] strings;

    static {
        initStrings();
    }

    private static void initStrings() {
        strings = new String[21];
        strings[0] = decryptDes( "", "" );
        strings[1] = decodeXor( "", "" );
        strings[2] = decodeXor( "", "" );
        strings[3] = decryptDes( "", "" );
        strings[4] = decryptWithCipher( "", "" );
        strings[5] = decryptWithCipher( "", "" );
        strings[6] = decodeXor( "", "" );
        strings[7] = decodeXor( "", "" );
        strings[8] = decryptWithCipher( "", "" );
        strings[9] = decryptDes( "", "" );
        strings[10] = decodeXor( "", "" );
        strings[11] = decryptDes( "", "" );
        strings[12] = decryptWithCipher( "", "" );
        strings[13] = decryptDes( "", "" );
        strings[14] = decryptDes( "", "" );
        strings[15] = decryptDes( "", "" );
        strings[16] = decodeXor( "", "" );
        strings[17] = decryptDes( "", "" );
        strings[18] = decodeXor( "", "" );
        strings[19] = decryptWithCipher( "", "" );
        strings[20] = decryptWithCipher( "", "" );
    }

    private static final String decryptWithCipher(String encoded, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] digestKey = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(digestKey, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] encryptedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static final String decryptDes(String encoded, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] digestKey = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] desKey = Arrays.copyOf(digestKey, 8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(desKey, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] encrypted = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static final String decodeXor(String b64Cipher, String key) {
        b64Cipher = new String(Base64.getDecoder().decode(b64Cipher.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] kch = key.toCharArray();
        int ki = 0;
        for(char c : b64Cipher.toCharArray()) {
            char decodedChar = (char)(c ^ kch[ki % kch.length]);
            sb.append(decodedChar);
            ki++;
        }
        return String.valueOf(sb);
    }
}
