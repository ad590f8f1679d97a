/*
 * Lays out a chain of circles of varied radius so that each new circle touches the one placed
 * before it. placeNodes stacks circles along e from an empty chain until one crosses 0 or width.
 * After that it works sideways, calling tryPlaceNode to fit each circle against both the last
 * circle and a nearby earlier one. placeTangent finds the touching positions, and overlapsAny
 * rejects any that overlap other candidates. The static tmpVector, tmpNode, rng and slots are
 * scratch shared by every call, so placements must not run concurrently.
 */
package com.fentelio.findmate.ui.bubble;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

public final class NodeLayout {

    private static final Vector2 tmpVector = new Vector2();
    private static final Node tmpNode = new Node(0f);
    private static Vector2 rng = new Vector2();
    private static final Node[] slots = new Node[10];

    public static void placeNodes(com.badlogic.gdx.utils.a_2<Node> bubbles,int newBubbleCount, float width) {
        int existingBubbleCount = bubbles.b;
        // an empty chain starts by stacking nodes vertically until an edge is reached
        boolean atColumnTop = existingBubbleCount == 0;
        bubbles.c(newBubbleCount);
        Node lastPlacedBubble = atColumnTop ? null : bubbles.a(existingBubbleCount - 1);
        // An existing chain resumes on side 1 only when its last node was on side 1; otherwise the
        // next side is -1.
        int nextSide = lastPlacedBubble != null && lastPlacedBubble.side == 1 ? 1 : -1;
        for (int i = 0; i < newBubbleCount; i++) {
            Node newBubble = new Node(MathUtils.a(120, 300));

            if (lastPlacedBubble == null) {
                newBubble.d = 0f;
                newBubble.e = newBubble.radius;
            } else {
                // Once the last node crosses width or drops below 0 on e, column stacking ends for
                // the rest of this call and the side turns back inward.
                if (lastPlacedBubble.e + lastPlacedBubble.radius > width) {
                    atColumnTop = false;
                    nextSide = -1;
                } else if (lastPlacedBubble.e - lastPlacedBubble.radius < 0) {
                    atColumnTop = false;
                    nextSide = 1;
                }

                if (atColumnTop) {
                    int angle = MathUtils.a(-30, 30);
                    // The offset length is the sum of both radii, so the new node starts out
                    // touching the last one.
                    newBubble.a(0f, newBubble.radius + lastPlacedBubble.radius)
                            .c(angle)
                            .c(lastPlacedBubble.d, lastPlacedBubble.e);
                } else {
                    int angle = MathUtils.a(40, 80);
                    newBubble.a(newBubble.radius + lastPlacedBubble.radius, 0f)
                            .c(nextSide == 1 ? angle : -angle)
                            .c(lastPlacedBubble.d, lastPlacedBubble.e);
                    int count = i + existingBubbleCount - 1;
                    Node[] s = bubbles.a;
                    // If no touching spot fits on nextSide, the opposite side is tried. If both
                    // fail, the node keeps the angled position just computed, and side still
                    // records nextSide.
                    if (!tryPlaceNode(s, count, nextSide, newBubble, lastPlacedBubble)) {
                        tryPlaceNode(bubbles.a, count, -nextSide, newBubble, lastPlacedBubble);
                    }
                }
            }

            newBubble.layer = existingBubbleCount + i;
            newBubble.side = nextSide;
            bubbles.a(newBubble);
            lastPlacedBubble = newBubble;
        }
    }

    private static boolean tryPlaceNode(Node[] bubbles,int lastNode, int direction, Node placingNode, Node lastPlacedNode) {
        Arrays.fill(slots, null);
        int slotsCount = 0;
        // Collects at most 10 earlier nodes, nearest in the chain first, that could touch a circle
        // placed against lastPlacedNode. The checks drop nodes that lie more than the new node's
        // diameter behind lastPlacedNode along d, or out of reach along e on the chosen side.
        for (int i = lastNode; i >= 0; i--) {
            if (bubbles[i] == placingNode || bubbles[i] == lastPlacedNode) {
                continue;
            }
            boolean hidden;
            if (bubbles[i].d + bubbles[i].radius < lastPlacedNode.d - lastPlacedNode.radius - placingNode.radius * 2) {
                hidden = true;
            } else if (direction == 1 && (lastPlacedNode.e - lastPlacedNode.radius > bubbles[i].e + bubbles[i].radius
                    || lastPlacedNode.e + lastPlacedNode.radius + placingNode.radius * 2 < bubbles[i].e - bubbles[i].radius)) {
                hidden = true;
            } else if (direction == -1 && (lastPlacedNode.e + lastPlacedNode.radius < bubbles[i].e - bubbles[i].radius
                    || lastPlacedNode.e - lastPlacedNode.radius - placingNode.radius * 2 > bubbles[i].e + bubbles[i].radius)) {
                hidden = true;
            } else {
                hidden = false;
            }

            if (hidden) {
                continue;
            }

            slots[slotsCount++] = bubbles[i];
            if (slotsCount == slots.length) {
                break;
            }
        }
        tmpNode.a(placingNode);
        tmpNode.radius = placingNode.radius;
        float x = 0, y = 0, mostRotation = 0;
        boolean wasAdded = false;
        for (int i = 0; i < slots.length; i++) {
            Node slot = slots[i];
            if (slot == null) {
                continue;
            }
            if (!placeTangent(slot, lastPlacedNode, tmpNode, direction)) {
                continue;
            }
            boolean intersects = overlapsAny(slots, tmpNode, slot, lastPlacedNode);
            // Each free spot is scored from the vector from lastPlacedNode to it, turned by 90
            // toward the chosen side. The highest score wins, and ties keep the first one found.
            float r = Math.abs(rng.a(tmpNode).b(lastPlacedNode).c(direction == 1 ? -90 : 90).c() - 180);
            if (!intersects) {
                if (r > mostRotation) {
                    x = tmpNode.d;
                    y = tmpNode.e;
                    mostRotation = r;
                }
                wasAdded = true;
            }
        }
        if (wasAdded) {
            placingNode.a(x, y);
        }

        return wasAdded;
    }

    private static boolean overlapsAny(Node[] existNodes,Node newNode, Node slot, Node last) {
        // Only the collected slots are checked, and distances are compared squared: nodes 3 apart
        // with radii 1 and 1 give 9 against 4, which is no overlap.
        for (int i = 0; i < existNodes.length; i++) {
            Node node = existNodes[i];
            if (node == null || newNode == node || node == slot || node == last) {
                continue;
            }
            if (tmpVector.a(node.d, node.e)
                    .b(newNode.d, newNode.e)
                    .b() < (node.radius + newNode.radius) * (node.radius + newNode.radius)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Places newNode so that it touches both existingNode and anchorNode. Results are written
     * to the newNode object; returns false when no such position exists.
     */
    private static boolean placeTangent(Node existingNode, Node anchorNode, Node newNode, int placing) {
        float R = existingNode.radius + newNode.radius;
        float r = anchorNode.radius + newNode.radius;
        float d = existingNode.d(anchorNode);
        // Two-circle intersection: R and r are the required center distances, x is the distance
        // from existingNode to the chord along the line to anchorNode, and y is half the chord.
        // With R 5, r 5 and d 6, x is 3 and y is 4. When the circles miss, or d is 0, y is NaN and
        // false is returned.
        float x = (R * R - r * r + d * d) / (2 * d);
        float y = (float) Math.sqrt(R * R - x * x);
        if (Float.isNaN(y)) {
            return false;
        }
        rng.a(anchorNode).b(existingNode).b(x / d).c(existingNode);
        // The two solutions lie on either side of the center line, each at distance y from the
        // point in rng.
        float px1 = rng.d + y * (anchorNode.e - existingNode.e) / d;
        float py1 = rng.e - y * (anchorNode.d - existingNode.d) / d;
        float px2 = rng.d - y * (anchorNode.e - existingNode.e) / d;
        float py2 = rng.e + y * (anchorNode.d - existingNode.d) / d;
        float a1 = rng.a(px1, py1).b(anchorNode).c();
        float a2 = rng.a(px2, py2).b(anchorNode).c();
        // transform to new coord
        if (placing == 1) {
            a1 = a1 > 270 ? a1 - 360 : a1;
            a2 = a2 > 270 ? a2 - 360 : a2;
            if (a1 < a2) {
                newNode.d = px1;
                newNode.e = py1;
            } else {
                newNode.d = px2;
                newNode.e = py2;
            }
        } else {
            a1 = a1 < 90 ? a1 + 360 : a1;
            a2 = a2 < 90 ? a2 + 360 : a2;
            if (a1 > a2) {
                newNode.d = px1;
                newNode.e = py1;
            } else {
                newNode.d = px2;
                newNode.e = py2;
            }
        }

        return true;
    }


    public static class Node extends Vector2 {

        /**
         * layer is the node's index in the chain, and side is the nextSide in force when it was
         * placed.
         */
        public float radius;
        int layer;
        int side;

        public Node(float radius) {
            this.radius = radius;
        }
    }
}
