-- Sample translation "es RVR": Reina-Valera, 1909 revision (public domain).
-- Served as /bible-translations/es_rvr.jpg, a zip holding es_rvr.mp3 (this table).
-- Same verses as pt_alm.sql: Génesis 1:1-5 y 2:1-3, Salmos 23:1-6, Juan 3:1-3 y 3:16-17,
-- 1 Corintios 13:1-7 y 13:13.
CREATE TABLE versiculo (id INTEGER PRIMARY KEY, id_livro INTEGER, capitulo INTEGER, numero INTEGER, texto TEXT);
INSERT INTO versiculo VALUES (1, 1, 1, 1, 'En el principio crió Dios los cielos y la tierra.');
INSERT INTO versiculo VALUES (2, 1, 1, 2, 'Y la tierra estaba desordenada y vacía, y las tinieblas estaban sobre la haz del abismo, y el Espíritu de Dios se movía sobre la haz de las aguas.');
INSERT INTO versiculo VALUES (3, 1, 1, 3, 'Y dijo Dios: Sea la luz: y fué la luz.');
INSERT INTO versiculo VALUES (4, 1, 1, 4, 'Y vió Dios que la luz era buena: y apartó Dios la luz de las tinieblas.');
INSERT INTO versiculo VALUES (5, 1, 1, 5, 'Y llamó Dios á la luz Día, y á las tinieblas llamó Noche: y fué la tarde y la mañana un día.');
INSERT INTO versiculo VALUES (6, 1, 2, 1, 'Y fueron acabados los cielos y la tierra, y todo su ornamento.');
INSERT INTO versiculo VALUES (7, 1, 2, 2, 'Y acabó Dios en el día séptimo su obra que hizo, y reposó el día séptimo de toda su obra que había hecho.');
INSERT INTO versiculo VALUES (8, 1, 2, 3, 'Y bendijo Dios al día séptimo, y santificólo, porque en él reposó de toda su obra que había Dios criado y hecho.');
INSERT INTO versiculo VALUES (9, 19, 23, 1, 'Jehová es mi pastor; nada me faltará.');
INSERT INTO versiculo VALUES (10, 19, 23, 2, 'En lugares de delicados pastos me hará yacer: Junto á aguas de reposo me pastoreará.');
INSERT INTO versiculo VALUES (11, 19, 23, 3, 'Confortará mi alma; Guiaráme por sendas de justicia por amor de su nombre.');
INSERT INTO versiculo VALUES (12, 19, 23, 4, 'Aunque ande en valle de sombra de muerte, No temeré mal alguno; porque tú estarás conmigo: Tu vara y tu cayado me infundirán aliento.');
INSERT INTO versiculo VALUES (13, 19, 23, 5, 'Aderezarás mesa delante de mí, en presencia de mis angustiadores: Ungiste mi cabeza con aceite: mi copa está rebosando.');
INSERT INTO versiculo VALUES (14, 19, 23, 6, 'Ciertamente el bien y la misericordia me seguirán todos los días de mi vida: Y en la casa de Jehová moraré por largos días.');
INSERT INTO versiculo VALUES (15, 43, 3, 1, 'Y había un hombre de los Fariseos que se llamaba Nicodemo, príncipe de los Judíos.');
INSERT INTO versiculo VALUES (16, 43, 3, 2, 'Este vino á Jesús de noche, y díjole: Rabbí, sabemos que has venido de Dios por maestro; porque nadie puede hacer estas señales que tú haces, si no fuere Dios con él.');
INSERT INTO versiculo VALUES (17, 43, 3, 3, 'Respondió Jesús, y díjole: De cierto, de cierto te digo, que el que no naciere otra vez, no puede ver el reino de Dios.');
INSERT INTO versiculo VALUES (18, 43, 3, 16, 'Porque de tal manera amó Dios al mundo, que haya dado á su Hijo unigénito, para que todo aquel que en él cree, no se pierda, mas tenga vida eterna.');
INSERT INTO versiculo VALUES (19, 43, 3, 17, 'Porque no envió Dios á su Hijo al mundo, para que condene al mundo, mas para que el mundo sea salvo por él.');
INSERT INTO versiculo VALUES (20, 46, 13, 1, 'Si yo hablase lenguas humanas y angélicas, y no tengo caridad, soy como metal que resuena, ó címbalo que retiñe.');
INSERT INTO versiculo VALUES (21, 46, 13, 2, 'Y si tuviese profecía, y entendiese todos los misterios y toda ciencia; y si tuviese toda la fe, de tal manera que traspasase los montes, y no tengo caridad, nada soy.');
INSERT INTO versiculo VALUES (22, 46, 13, 3, 'Y si repartiese toda mi hacienda para dar de comer á pobres, y si entregase mi cuerpo para ser quemado, y no tengo caridad, de nada me sirve.');
INSERT INTO versiculo VALUES (23, 46, 13, 4, 'La caridad es sufrida, es benigna; la caridad no tiene envidia, la caridad no hace sinrazón, no se ensancha;');
INSERT INTO versiculo VALUES (24, 46, 13, 5, 'No es injuriosa, no busca lo suyo, no se irrita, no piensa el mal;');
INSERT INTO versiculo VALUES (25, 46, 13, 6, 'No se huelga de la injusticia, mas se huelga de la verdad;');
INSERT INTO versiculo VALUES (26, 46, 13, 7, 'Todo lo sufre, todo lo cree, todo lo espera, todo lo soporta.');
INSERT INTO versiculo VALUES (27, 46, 13, 13, 'Y ahora permanecen la fe, la esperanza, y la caridad, estas tres: empero la mayor de ellas es la caridad.');
